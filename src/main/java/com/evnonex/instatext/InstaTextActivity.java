/*
 * Runs the home screen where the user types a message. The activity is the click listener for its
 * buttons and message field and the text watcher for that field, so one object keeps a live
 * character counter and the latest text. Next forwards that text and a flag to the next screen, or
 * shows an alert when the field is empty. Other buttons open store search links, and only one of
 * them checks connectivity first.
 */
package com.evnonex.instatext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class InstaTextActivity extends Activity

        implements TextWatcher, View.OnClickListener

{

    EditText masage_edt;
    RelativeLayout RelativeLayout1;
    Context context;
    TextView count_tv;
    private int width;
    private int height;
    int textCount ;
    Display display ;
    /**
     * Set only by afterTextChanged, so it stays null until the first edit.
     */
    String CurrentWord ;
    TextView clear_tv;
    Button next_but;
    Button more_but;
    Button  free_but;
    Button upg_but;
    /**
     * Set true on any text change and never reset here, so it stays true even after the field is
     * cleared.
     */
    boolean effects_applied=false;

    /**
     * Opens the URI with ACTION_VIEW only when some network reports connected, otherwise shows a
     * toast. Any exception from parsing or launching is swallowed, so the user gets no feedback
     * when no app handles the link.
     */
    private void actionView(String s) {
        if(isConnectedToInternet()){
        try {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            // no app can handle the link; ignore
        }
        }else{
            Toast.makeText(InstaTextActivity.this,"Please Check Internet Connection..",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true at the first network in CONNECTED state. It returns false when the service or
     * the array is null, when no entry is connected, or when any exception is thrown.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivitymanager != null) {
                NetworkInfo[] networks = connectivitymanager.getAllNetworkInfo();
                if (networks != null) {
                    for (int i = 0; i < networks.length; i++)
                    {
                        if (networks[i].getState() == NetworkInfo.State.CONNECTED)
                        {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception exception) {}
        return false;
    }

    /**
     * Builds the alert without showing it, so the caller must call show(). The ok handler is
     * empty, so the button only dismisses the dialog.
     */
    private AlertDialog makeAndShowDialogBox() {

        return new AlertDialog.Builder(this).setTitle("Color Text Effects").setMessage("Please Enter Your Message").setPositiveButton("ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
    }
    public void afterTextChanged(Editable editable)
    {
        // Keeps the whole current text, including the empty string after Clear.
        CurrentWord = editable.toString();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }


    public void onClick(View view)
    {
        Intent intent;
        switch(view.getId()){


            case R.id.clear_tv:
                // Setting empty text fires the text watcher too, so the counter drops to 0/100 and
                // effects_applied becomes true.
                masage_edt.setText("");
                break;

            case R.id.more_but:
                intent  =  new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:Sample+Developer"));
                try {
                    // Caught so a device with no app for this link does not crash, and the tap
                    // then does nothing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can handle the link; ignore
                }
                break;

            case R.id.free_but:
                intent  =  new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:EXAMPLE STUDIO"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can handle the link; ignore
                }
                break;

            case R.id.upg_but:
                // Unlike the two cases above, this one goes through the connectivity check.
                actionView("market://search?q=pub:EXAMPLE STUDIO");
                break;

            case R.id.next_but:



                // Tests the field's own length rather than CurrentWord, which can be null before
                // the first edit.
                if(masage_edt.length() == 0){
                    makeAndShowDialogBox().show();
                }else{
                    intent = new Intent(InstaTextActivity.this, second.class);
                    // The next screen reads the text under current_word and the flag under
                    // effects_applied.
                    intent.putExtra("current_word", CurrentWord);
                    intent.putExtra("effects_applied",effects_applied);
                    startActivity(intent);
                }
                break;
        }
    }

    public void onCreate(Bundle bundle)

    {

        super.onCreate(bundle);
        setContentView(R.layout.insta_text_home);

        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout1=(RelativeLayout)findViewById(R.id.RelativeLayout1);

        context = this;

        display = getWindowManager().getDefaultDisplay();
        width  = display.getWidth();
        height = display.getHeight();

        upg_but =  (Button)findViewById(R.id.upg_but);
        upg_but.setOnClickListener(this);

        free_but =  (Button)findViewById(R.id.free_but);
        free_but.setOnClickListener(this);

        more_but =  (Button)findViewById(R.id.more_but);
        more_but.setOnClickListener(this);

        next_but =  (Button)findViewById(R.id.next_but);
        next_but.setOnClickListener(this);

        clear_tv  = (TextView) findViewById(R.id.clear_tv);
        clear_tv.setOnClickListener(this);

        masage_edt  =  (EditText) findViewById(R.id.masage_edt);
        // The field's id matches no case in onClick, so taps on it fall through the switch.
        masage_edt.setOnClickListener(this);
        // Each edit now calls onTextChanged and then afterTextChanged, which keeps the counter and
        // CurrentWord in step.
        masage_edt.addTextChangedListener(this);

        count_tv  =  (TextView) findViewById(R.id.count_tv);

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        effects_applied =true;
        // Counts the whole field, not just the change. For example, typing hello gives 5 and shows
        // 5/100. The 100 is only displayed, and nothing in this method limits input.
        textCount =  masage_edt.getText().length();
        String word = Integer.toString(textCount) + "/100";
        count_tv.setText(word);
    }
}
