/*
 * Builds a decorated text picture on one screen: a theme image is drawn into bmOverlay, an
 * optional frame image is drawn over it, and the word passed in the starting intent is shown in
 * overlay_tv with a chosen font size and colour. Three Gallery strips, backed by the inner
 * adapters themes, frames and color, drive this. Each tap rebuilds bmOverlay and canvas from
 * current_theam and, when a frame is set, from current_frame, so the handlers depend on canvas
 * always wrapping the latest bitmap. The tab buttons show one strip at a time, the font button
 * opens a size dialog, and the share button forwards font_size, current_word and effects_applied
 * to share once storage permission is held. Ads run alongside: a pulsing popup button opens a
 * native ad, and while it is open IsNativeAdVisible makes clicks and gallery taps return early.
 */
package com.evnonex.instatext;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * The activity is its own click listener for the share, themes, frames and colors buttons and for
 * the ad popup button, and onClick tells them apart by view id. The font button and the three
 * galleries use their own anonymous listeners, set up in onCreate.
 */
public class second extends Activity implements OnClickListener {
    

    /**
     * Static, so one Typeface is shared by every instance of the class; onCreate loads it from
     * fonts/ABADDON.TTF and each theme tap loads it again from the same asset before applying it
     * to overlay_tv.
     */
    static Typeface face;
    /**
     * The composed picture shown in imageview_img. Every theme, frame or colour tap replaces it
     * with a new bitmap rather than drawing into the old one. Frame and colour taps size the new
     * bitmap from canvas.getWidth() and canvas.getHeight(), so canvas must be re-created around
     * each new bmOverlay or the next size would be wrong.
     */
    static Bitmap bmOverlay;
    /**
     * Written only by udate, so it always matches the last size applied to overlay_tv; it is the
     * value sent as the "font_size_value" extra.
     */
    int font_size;
    /**
     * Filled from the "current_word" intent extra in onCreate, shown in overlay_tv and passed on
     * unchanged as "current_word_value".
     */
    String current_word;
    Button font_but, share_but, themes_but, frames_but, colors_but;
    Display display;
    int height;

    Gallery thems_ga, frames_ga, color_ga;
    EditText textsize_edt;
    TextView overlay_tv;
    ImageView imageview_img;
    /**
     * interstitial is reloaded by its close listener and shown from the share case;
     * interstitialBackPress is loaded once in onCreate, has no listener, and is shown at most once
     * per load from onBackPressed.
     */
    private InterstitialAd interstitial, interstitialBackPress;
    int typefacevalue;
    LinearLayout themes_layout, emoticons_layout, frames_layout, color_layout;
    //First Gallery images
    Integer[] thems = {R.drawable.themes1, R.drawable.themes2, R.drawable.themes3, R.drawable.themes4,
            R.drawable.themes5, R.drawable.themes6, R.drawable.themes7, R.drawable.themes8, R.drawable.themes9,
            R.drawable.themes10, R.drawable.themes101, R.drawable.themes102, R.drawable.themes103, R.drawable.themes104,
            R.drawable.themes105, R.drawable.themes106, R.drawable.themes107, R.drawable.themes108, R.drawable.themes109,
            R.drawable.themes110, R.drawable.themes111, R.drawable.themes112};


    //Second Gallery Images
    Integer[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14,
            R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19,
            R.drawable.frame20};

    //Third Gallery Images
    Integer[] colors = {R.drawable.black, R.drawable.dkgray, R.drawable.gray, R.drawable.ltgary,
            R.drawable.white, R.drawable.blue, R.drawable.cyan, R.drawable.magenta, R.drawable.red,
            R.drawable.green, R.drawable.yellow};

    /**
     * Starting text size: onCreate passes it to udate, so font_size is 30 until the size dialog is
     * confirmed with another number.
     */
    int update_val = 30;

    /**
     * Decoded full-size theme image, re-decoded from current_theam on every theme, frame and
     * colour tap.
     */
    Bitmap theam_bitmap = null;
    /**
     * Null means no frame has been picked since the last theme tap, because each theme branch
     * clears it and each frame branch sets it. The colour gallery tests this to decide whether to
     * draw a frame.
     */
    Bitmap frame_bitmap = null;
    /**
     * Drawable id of the selected full-size theme, which is not the thumbnail id: thumbnails come
     * from thems, while theme tap position i decodes themes(11+i), so position 0 gives themes11
     * and position 21 gives themes32. Static and public, so other classes can read it.
     */
    public static int current_theam;
    /**
     * Drawable id of the selected frame; 0 until the first frame tap, and only read when
     * frame_bitmap is non-null. Frame tap position i stores frame_(101+i), e.g. position 4 gives
     * frame_105, while the strip shows frame1 to frame20 as thumbnails.
     */
    public static int current_frame;
    /**
     * Colour int of the text, starting at Color.BLACK and set by the colour gallery to the same
     * value it applies to overlay_tv.
     */
    public static int current_color;
    int current = 0;
    /**
     * Starts from the incoming intent, becomes true on any gallery tap or on OK in the size
     * dialog, is cleared on every back press, and is forwarded to share as "effects_applied".
     */
    boolean effects_applied;
    /**
     * Working font size inside the size dialog, shared by the Up, Down and OK listeners; it
     * survives between dialogs, but each new dialog first reloads it from the field.
     */
    int value;
    /**
     * Holds the activity itself so the anonymous listeners and the ad loader can reach it without
     * qualifying this.
     */
    final Context context = this;
    /**
     * Each holds value as it was just before the most recent Up or Down press.
     */
    int valueBeforeUp, valueBeforeDown;
    /**
     * Always wraps the current bmOverlay; its width and height are the size source for the next
     * frame or colour composition.
     */
    Canvas canvas;
    private NativeContentAd adviewNativeContent;
    /**
     * The most recently loaded native ad. refreshAdPopUp destroys the previous one before
     * replacing it, onDestroy destroys the last one, and onClick hands it to
     * populateUnifiedNativeAdView.
     */
    private UnifiedNativeAd adviewNative;
    /**
     * perms[0] is the permission checked before sharing; REQUEST_PERMISSION_GALLERY ties the
     * request in onClick to the result handled in onRequestPermissionsResult.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_PERMISSION_GALLERY = 100;
    /**
     * Gate for all editing input: true from the moment the popup button opens the ad container
     * until the close button or a back press hides it. While true, onClick and the three gallery
     * listeners return without doing anything.
     */
    private boolean IsNativeAdVisible = false;

    //Admob native ad view
    private LinearLayout requestPopup;
    /**
     * Becomes true on the first successful native ad load and is never reset, so once true
     * adviewNative is non-null and onClick may inflate and fill the ad view.
     */
    boolean isNativeInstall;
    /**
     * Shows the loaded ad's icon inside the popup button; it is sized in admobNativeAdinit.
     */
    ImageView popUpImageView;
    /**
     * Hosts the inflated native ad view; its visibility is what onBackPressed checks to decide
     * between closing the ad and leaving the screen.
     */
    LinearLayout layoutContainer;
    /**
     * The scale animation that makes the popup button pulse; it repeats until onClick clears it.
     */
    Animation animation;

    /**
     * Sets up the native-ad popup and starts the first load. It initialises the Mobile Ads SDK,
     * looks up the popup views, and makes popUpImageView a square whose side is 1.2 times the
     * width of the font_back drawable: for a 100 px wide drawable, 120 by 120. The container
     * starts INVISIBLE, the popup button is wired to onClick, and refreshAdPopUp fetches an ad. It
     * uses findViewById, so it must run after setContentView; onCreate calls it last.
     */
    private void admobNativeAdinit() {

        // The SDK is initialised before any load request, since refreshAdPopUp at the end of this
        // method issues one.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.font_back);
        // Both dimensions come from the drawable's width, which keeps the icon square whatever the
        // drawable's height is; the cast truncates, e.g. 85 × 1.2 = 102.0 gives 102.
        int width = (int) ((bm.getWidth()) * 1.2f);
        int height = (int) ((bm.getWidth()) * 1.2f);

        params.width = width;
        params.height = height;
        popUpImageView.setLayoutParams(params);
        // INVISIBLE hides the ad container but keeps its layout space; the close paths later use
        // GONE, which also drops the space.
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);

        // Infinite repeats keep the button pulsing from load until onClick clears and resets the
        // animation.
        animation.setRepeatCount(Animation.INFINITE);

        refreshAdPopUp();

    }

    /**
     * Returns true when the permission is still missing, so callers read "!needsPermission(...)"
     * as "may proceed". Below API 23 it always returns false, because those releases grant manifest
     * permissions at install time and there is nothing to ask for at runtime.
     */
    private boolean needsPermission(String permission) {
        if (isAboveLollipop()) {
            return (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    /**
     * True only for API 23 and up (greater than 22), the levels with runtime permission checks; on
     * API 22 it returns false, so needsPermission reports nothing to ask.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Fetches one unified native ad and, on success, turns the popup button on. Offline it returns
     * at once. On load, the ad icon goes into popUpImageView, the old ad is destroyed and
     * replaced, and the button is shown, enabled and set pulsing. On failure the listener calls
     * this method again at once, with no delay or attempt limit, so the chain ends only on a
     * successful load or when the connectivity check fails. It is also called after the ad is
     * closed, to prepare the next one.
     */
    private void refreshAdPopUp() {
        if (!isConnectedToInternet()) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000001");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Marks that adviewNative will hold a usable ad, which lets onClick build the ad
                // view.
                isNativeInstall = true;
                Bitmap bm = null;
                // Icon choice: the icon's drawable is cast to BitmapDrawable; a null drawable
                // leaves bm null, which clears the image. With no icon, or if anything throws (for
                // example a drawable that is not a BitmapDrawable), the bundled ic_action_ads
                // image is used instead.
                try {
                    if (ad.getIcon() != null) {
                        bm = ad.getIcon().getDrawable() == null ? null : ((BitmapDrawable) ad.getIcon().getDrawable()).getBitmap();
                    } else {
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                } catch (Exception e) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);

                }


                popUpImageView.setImageBitmap(bm);

                // The previous ad is released before the field is overwritten, because once
                // replaced nothing else refers to it and it could no longer be destroyed.
                if (adviewNative != null) {
                    adviewNative.destroy();
                }
                adviewNative = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);

            }
        });

        // Video ads start muted; the options go into the builder before build() so they apply to
        // this loader.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        // Failure retries by calling refreshAdPopUp again, which rechecks connectivity first, so
        // going offline stops the loop.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                refreshAdPopUp();
            }
        }).build();
        // Loading is asynchronous; the listeners above run later, after this method has returned.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the next ad into interstitial, registering a test device in the request. onCreate
     * calls it once after creating the ad, and the close listener calls it each time the ad is
     * dismissed, so the share case usually finds a loaded ad; interstitial must exist before any
     * call.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitial.loadAd(adRequest);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A null
     * manager, a null array, no connected entry, or any exception during the scan all give false.
     * refreshAdPopUp uses it to skip ad requests while offline.
     */
    public boolean isConnectedToInternet() {

        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr != null) {
                NetworkInfo[] info = conMgr.getAllNetworkInfo();

                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Back has two uses. effects_applied is cleared first in both. If the ad container is visible,
     * the ad is closed, a new popup ad is requested and the screen stays open. Otherwise the back
     * interstitial is shown when loaded, and super then finishes the activity. At start the
     * container is INVISIBLE, so the first press goes to the else branch unless an ad was opened.
     */
    @Override
    public void onBackPressed() {
        effects_applied = false;
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAdPopUp();
            // Views are removed before hiding so a later open starts with an empty container; the
            // flag reset re-enables all editing input.
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
        } else {
            if (interstitialBackPress.isLoaded()) {
                interstitialBackPress.show();
            }
            super.onBackPressed();
        }
    }

    /**
     * Releases the native ad held in adviewNative, if one was ever loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adviewNative != null) {
            adviewNative.destroy();
        }
    }

    /**
     * Handles the popup button, the three tab buttons and share. Nothing runs while the ad is
     * open.
     */
    @Override
    public void onClick(View v) {

        if (IsNativeAdVisible) {
            return;
        }

        switch (v.getId()) {

            // Opening the ad: clearAnimation detaches the pulse, and cancel plus reset return it
            // to its start so the next startAnimation in refreshAdPopUp begins afresh. The button
            // is hidden and disabled so it cannot be tapped again until a new ad load turns it
            // back on.
            case R.id.popupButton:
                requestPopup.clearAnimation();
                animation.cancel();
                animation.reset();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    // Only fills the container once an ad has loaded. Otherwise the container is
                    // shown empty with IsNativeAdVisible true, and only a back press clears it,
                    // since the close button lives in the inflated ad view.
                    if (isNativeInstall) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(adviewNative, adView);
                        // Clearing before adding keeps exactly one ad view in the container even
                        // if it was opened before.
                        layoutContainer.removeAllViews();
                        layoutContainer.addView(adView);
                    }
                }
                break;

            // Each tab sets exactly one of the four layouts VISIBLE and the rest GONE; no path in
            // this class makes emoticons_layout visible.
            case R.id.themes_but:
                if (IsNativeAdVisible) {
                    return;
                }
                themes_layout.setVisibility(View.VISIBLE);
                emoticons_layout.setVisibility(View.GONE);
                frames_layout.setVisibility(View.GONE);
                color_layout.setVisibility(View.GONE);
                break;
            case R.id.frames_but:
                if (IsNativeAdVisible) {
                    return;
                }
                themes_layout.setVisibility(View.GONE);
                emoticons_layout.setVisibility(View.GONE);
                frames_layout.setVisibility(View.VISIBLE);
                color_layout.setVisibility(View.GONE);
                break;
            case R.id.colors_but:
                if (IsNativeAdVisible) {
                    return;
                }
                themes_layout.setVisibility(View.GONE);
                emoticons_layout.setVisibility(View.GONE);
                frames_layout.setVisibility(View.GONE);
                color_layout.setVisibility(View.VISIBLE);
                break;
            // Sharing needs write access to external storage on API 23+. With the permission held,
            // or below API 23, share starts at once with the three extras. Otherwise the
            // permission is requested and onRequestPermissionsResult starts share on grant. In
            // both cases a loaded interstitial is shown right after.
            case R.id.share_but:
                if (!needsPermission(perms[0])) {
                    Intent intent = new Intent(second.this, share.class);
                    intent.putExtra("font_size_value", font_size);
                    intent.putExtra("current_word_value", current_word);
                    intent.putExtra("effects_applied", effects_applied);
                    startActivity(intent);

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
                }
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                break;
        }
    }

    /**
     * Continues the share started in onClick once the storage request returns. On a grant, share
     * is started with the same three extras and keys as in onClick, so the two lists must be kept
     * identical. grantResults is checked for length first because it can be empty when the request
     * is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_GALLERY:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent i = new Intent(second.this, share.class);
                    i.putExtra("font_size_value", font_size);
                    i.putExtra("current_word_value", current_word);
                    i.putExtra("effects_applied", effects_applied);
                    startActivity(i);
                } else {
                    if (!needsPermission(perms[0])) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
                    }
                }
                break;
        }
    }

    /**
     * Builds the screen in an order the later steps rely on. The layout is set first, then the ads
     * are created. overlay_tv is looked up before udate, which writes to it. The defaults and the
     * initial composition are set up before the galleries and buttons are wired, and
     * admobNativeAdinit runs last. The starting intent must carry an extras bundle, because
     * getExtras() is dereferenced directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();

        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");


        // Each time this ad is dismissed a new one is requested, so the next share can show an ad
        // again.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        // The back-press ad is loaded once, uses the same ad unit id as interstitial, and has no
        // reload listener.
        interstitialBackPress = new InterstitialAd(this);
        interstitialBackPress.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialBackPress.loadAd(adRequest);

        overlay_tv = (TextView) findViewById(R.id.overlay_tv);
        // udate must follow the overlay_tv lookup above; with update_val 30 it sets the text size
        // to 30 and font_size to 30.
        udate(update_val);
        // These defaults describe the picture built below: theme themes11, no frame, black text.
        current_theam = R.drawable.themes11;
        current_frame = 0;
        current_color = Color.BLACK;

        theam_bitmap = null;
        frame_bitmap = null;


        themes_layout = (LinearLayout) findViewById(R.id.themes_layout);
        emoticons_layout = (LinearLayout) findViewById(R.id.emoticons_layout);
        frames_layout = (LinearLayout) findViewById(R.id.frames_layout);
        color_layout = (LinearLayout) findViewById(R.id.color_layout);

        themes_layout.setVisibility(View.VISIBLE);
        emoticons_layout.setVisibility(View.GONE);
        frames_layout.setVisibility(View.GONE);
        color_layout.setVisibility(View.GONE);

        // The flag carries over from the caller, so a picture already edited upstream counts as
        // edited here even before any tap.
        effects_applied = this.getIntent().getExtras().getBoolean("effects_applied");
        thems_ga = (Gallery) findViewById(R.id.themes_ga);
        thems_ga.setAdapter(new themes(this));
        font_but = (Button) findViewById(R.id.font_but);
        // Opens a fresh size dialog on each tap, inflated from the main layout. The three inner
        // listeners share value and textsize_edt with the activity. Up and Down only change the
        // field and value. OK is the only step that applies the size.
        font_but.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);

                dialog.setContentView(R.layout.main);
                dialog.setTitle("Color Text Fx");


                textsize_edt = (EditText) dialog.findViewById(R.id.textsize_edt);
                final Button up_but = (Button) dialog
                        .findViewById(R.id.up_but);
                final Button down_but = (Button) dialog
                        .findViewById(R.id.down_but);
                final Button dialog_ok_but = (Button) dialog
                        .findViewById(R.id.dialogButtonOK);
                // parseInt throws NumberFormatException if the field's text is not a whole number.
                // The layout starts it at "30"; OK catches an edit that is not.
                value = Integer.parseInt(textsize_edt.getText().toString());
                textsize_edt.setText(value + "");
                up_but.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For example, with value 30 a press of Up records 30 in valueBeforeUp,
                        // makes value 31 and writes "31" into the field.
                        valueBeforeUp = value;

                        value++;
                        textsize_edt.setText(value + "");
                    }
                });
                down_but.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Down is not bounded below: from 1 a press gives 0, then -1, and so on.
                        valueBeforeDown = value;

                        value--;
                        textsize_edt.setText(value + "");
                    }
                });

                dialog_ok_but.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Any OK press marks the picture as edited, even when the size is left
                        // unchanged.
                        effects_applied = true;
                        try {
                            value = Integer.parseInt(textsize_edt.getText()
                                    .toString());
                        } catch (NumberFormatException e) {
                            // an empty or non-numeric field keeps value: the opening number or the last Up / Down
                        }
                        // udate records the size in font_size, which the share extras read; typing
                        // 42 and pressing OK makes font_size 42.
                        udate(value);
                        overlay_tv.setTextSize(value);
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });
        // Initial composition: themes11 is decoded, an ARGB_4444 bitmap of the same size is
        // created, and the theme is drawn into it at the origin. No step here draws the text into
        // bmOverlay; the word lives only in overlay_tv, which gets the font, black colour and the
        // intent's word.
        imageview_img = (ImageView) findViewById(R.id.imageView_img);
        Bitmap bmpOriginal = BitmapFactory.decodeResource(getResources(),
                R.drawable.themes11);

        bmOverlay = Bitmap.createBitmap(bmpOriginal.getWidth(),
                bmpOriginal.getHeight(), Bitmap.Config.ARGB_4444);

        face = Typeface.createFromAsset(getAssets(), "fonts/ABADDON.TTF");

        // canvas is created around the fresh bmOverlay so that the first frame or colour tap reads
        // this bitmap's size.
        canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmpOriginal, 0, 0, null);
        overlay_tv.setTypeface(face);
        overlay_tv.setTextColor(Color.BLACK);
        current_word = this.getIntent().getStringExtra("current_word");
        overlay_tv.setText(current_word);
        // Gives overlay_tv bounds equal to the bitmap's pixel size, measured from the top-left
        // corner.
        overlay_tv.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        imageview_img.setImageBitmap(bmOverlay);


        // Theme tap: position i selects themes(11+i). Each branch records current_theam, clears
        // frame_bitmap, decodes the theme, and builds a new ARGB_4444 bitmap at the theme's own
        // size. It draws the theme into a new canvas, reloads and applies the font, and shows the
        // result. The text colour and current_color are left as they were.
        thems_ga.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> _av, View v, int position,
                                    long id) {

                if (IsNativeAdVisible) {
                    return;
                }
                // thems holds 22 thumbnails, so positions run 0 to 21 and every tap here sets
                // effects_applied.
                if (position <= 21) {
                    effects_applied = true;
                }
                if (position == 0) {
                    current = 1;
                    current_theam = R.drawable.themes11;
                    // A null frame_bitmap makes the colour gallery redraw the theme without a
                    // frame.
                    frame_bitmap = null;
                    typefacevalue = 0;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes11);
                    // The new bitmap takes the theme's dimensions, and the new canvas then carries
                    // them to later frame and colour taps.
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);
                }

                if (position == 1) {
                    typefacevalue = 1;
                    current_theam = R.drawable.themes12;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes12);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }

                if (position == 2) {
                    typefacevalue = 2;
                    current_theam = R.drawable.themes13;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes13);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 3) {
                    typefacevalue = 3;
                    current_theam = R.drawable.themes14;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes14);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 4) {
                    typefacevalue = 4;
                    current_theam = R.drawable.themes15;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes15);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 5) {
                    typefacevalue = 4;
                    current_theam = R.drawable.themes16;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes16);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 6) {
                    typefacevalue = 5;
                    current_theam = R.drawable.themes17;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes17);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 7) {
                    typefacevalue = 6;
                    current_theam = R.drawable.themes18;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes18);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 8) {
                    current_theam = R.drawable.themes19;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes19);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 9) {
                    current_theam = R.drawable.themes20;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes20);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);

                    // Writes the decoded width to the log at error level; it does not affect the
                    // picture.
                    Log.e("@@@@", "Bitmap..." + theam_bitmap.getWidth());
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 10) {
                    current_theam = R.drawable.themes21;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes21);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 11) {
                    current_theam = R.drawable.themes22;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes22);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 12) {
                    current_theam = R.drawable.themes23;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes23);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 13) {
                    current_theam = R.drawable.themes24;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes24);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 14) {
                    current_theam = R.drawable.themes25;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes25);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 15) {
                    current_theam = R.drawable.themes26;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes26);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 16) {
                    current_theam = R.drawable.themes27;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes27);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 17) {
                    current_theam = R.drawable.themes28;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes28);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 18) {
                    current_theam = R.drawable.themes29;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes29);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 19) {
                    current_theam = R.drawable.themes30;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes30);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 20) {
                    current_theam = R.drawable.themes31;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes31);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 21) {
                    current_theam = R.drawable.themes32;
                    frame_bitmap = null;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.themes32);
                    bmOverlay = Bitmap.createBitmap(theam_bitmap.getWidth(),
                            theam_bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/ABADDON.TTF");
                    canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    overlay_tv.setTypeface(face);
                    imageview_img.setImageBitmap(bmOverlay);

                }
            }
        });

        // Frame tap: position i selects frame_(101+i). Each branch stores current_frame,
        // re-decodes the current theme and the frame, and creates bmOverlay at the existing canvas
        // size with the theme's pixel config. It then draws the theme and afterwards the frame,
        // both at the origin and unscaled, so the frame covers the theme wherever it is opaque.
        // Because each tap starts again from the theme, a new frame replaces the old one instead
        // of stacking on it.
        frames_ga = (Gallery) findViewById(R.id.frames_ga);
        frames_ga.setAdapter(new frames(this));
        frames_ga.setOnItemClickListener(new OnItemClickListener() {

            // NewApi only silences the lint API-level check for this method; it changes nothing at
            // run time.
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> _av, View v, int position,
                                    long id) {


                if (IsNativeAdVisible) {
                    return;
                }
                // frames holds 20 thumbnails, so positions run 0 to 19 and every tap here sets
                // effects_applied.
                if (position <= 19) {
                    effects_applied = true;
                }
                if (position == 0) {
                    current = 1;
                    current_frame = R.drawable.frame_101;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_101);
                    // The size comes from the canvas of the last composition, normally the theme's
                    // size, e.g. a 600 by 800 theme yields a 600 by 800 result.
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    // Drawing order matters: the theme must come first so the frame is painted
                    // over it, and an identity Matrix places each image at the origin with no
                    // scaling.
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);
                }

                if (position == 1) {
                    current_frame = R.drawable.frame_102;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_102);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }

                if (position == 2) {
                    current_frame = R.drawable.frame_103;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_103);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 3) {
                    current_frame = R.drawable.frame_104;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_104);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 4) {
                    current_frame = R.drawable.frame_105;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_105);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 5) {
                    current_frame = R.drawable.frame_106;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_106);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 6) {
                    current_frame = R.drawable.frame_107;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_107);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 7) {
                    current_frame = R.drawable.frame_108;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_108);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 8) {
                    current_frame = R.drawable.frame_109;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_109);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 9) {
                    current_frame = R.drawable.frame_110;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_110);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 10) {
                    current_frame = R.drawable.frame_111;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_111);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 11) {
                    current_frame = R.drawable.frame_112;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_112);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 12) {
                    current_frame = R.drawable.frame_113;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_113);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 13) {
                    current_frame = R.drawable.frame_114;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_114);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 14) {
                    current_frame = R.drawable.frame_115;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_115);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 15) {
                    current_frame = R.drawable.frame_116;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_116);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 16) {
                    current_frame = R.drawable.frame_117;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_117);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 17) {
                    current_frame = R.drawable.frame_118;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_118);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 18) {
                    current_frame = R.drawable.frame_119;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_119);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 19) {
                    current_frame = R.drawable.frame_120;
                    theam_bitmap = BitmapFactory.decodeResource(getResources(),
                            current_theam);
                    frame_bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.frame_120);
                    bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                            canvas.getHeight(), theam_bitmap.getConfig());
                    canvas = new Canvas(bmOverlay);
                    canvas.setBitmap(bmOverlay);
                    canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    imageview_img.setImageBitmap(bmOverlay);

                }

            }
        });

        // Colour tap: position i picks the i-th of 11 colours, from black to yellow, matching the
        // colors thumbnails. Each branch rebuilds bmOverlay from current_theam, plus current_frame
        // when frame_bitmap is non-null, and then sets the text colour. The rebuild reproduces the
        // picture already shown, so the visible change is overlay_tv's colour, and current_color
        // records it.
        color_ga = (Gallery) findViewById(R.id.color_ga);
        color_ga.setAdapter(new color(this));
        color_ga.setOnItemClickListener(new OnItemClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> _av, View v, int position,
                                    long id) {


                if (IsNativeAdVisible) {
                    return;
                }
                // colors holds 11 thumbnails, so positions run 0 to 10 and every tap here sets
                // effects_applied.
                if (position <= 10) {
                    effects_applied = true;
                }
                if (position == 0) {
                    current_color = Color.BLACK;
                    // Without a frame, positions 0 and 1 size the bitmap from the theme itself
                    // with ARGB_4444, while the other positions use the canvas size and the
                    // theme's config. Right after a theme tap both sources give the same
                    // dimensions.
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);

                        bmOverlay = Bitmap.createBitmap(
                                theam_bitmap.getWidth(),
                                theam_bitmap.getHeight(),
                                Bitmap.Config.ARGB_4444);
                        canvas = new Canvas(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        // The frame is decoded again from current_frame instead of reusing
                        // frame_bitmap, so the composition is rebuilt entirely from the stored
                        // ids.
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.BLACK);
                    imageview_img.setImageBitmap(bmOverlay);

                }

                if (position == 1) {
                    current = 2;
                    current_color = Color.DKGRAY;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(
                                theam_bitmap.getWidth(),
                                theam_bitmap.getHeight(),
                                Bitmap.Config.ARGB_4444);
                        canvas = new Canvas(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, 0, 0, null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.DKGRAY);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 2) {
                    current_color = Color.GRAY;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.GRAY);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 3) {
                    current_color = Color.LTGRAY;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);

                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.LTGRAY);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 4) {
                    current_color = Color.WHITE;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);

                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.WHITE);
                    imageview_img.setImageBitmap(bmOverlay);

                }

                if (position == 5) {
                    current_color = Color.BLUE;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.BLUE);
                    imageview_img.setImageBitmap(bmOverlay);

                }

                if (position == 6) {
                    current_color = Color.CYAN;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);

                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.CYAN);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 7) {
                    current_color = Color.MAGENTA;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.MAGENTA);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 8) {
                    current_color = Color.RED;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.RED);
                    imageview_img.setImageBitmap(bmOverlay);

                }

                if (position == 9) {
                    current_color = Color.GREEN;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.GREEN);
                    imageview_img.setImageBitmap(bmOverlay);

                }
                if (position == 10) {
                    current_color = Color.YELLOW;
                    if (frame_bitmap == null) {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                    } else {
                        theam_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_theam);
                        frame_bitmap = BitmapFactory.decodeResource(
                                getResources(), current_frame);
                        bmOverlay = Bitmap.createBitmap(canvas.getWidth(),
                                canvas.getHeight(), theam_bitmap.getConfig());
                        canvas = new Canvas(bmOverlay);
                        canvas.setBitmap(bmOverlay);
                        canvas.drawBitmap(theam_bitmap, new Matrix(), null);
                        canvas.drawBitmap(frame_bitmap, new Matrix(), null);
                    }
                    overlay_tv.setTextColor(Color.YELLOW);
                    imageview_img.setImageBitmap(bmOverlay);

                }
            }
        });

        // The four buttons share this activity's onClick; admobNativeAdinit comes last because it
        // needs the bound views and immediately starts an ad load.
        share_but = (Button) findViewById(R.id.share_but);
        share_but.setOnClickListener(this);
        themes_but = (Button) findViewById(R.id.themes_but);
        themes_but.setOnClickListener(this);
        frames_but = (Button) findViewById(R.id.frames_but);
        frames_but.setOnClickListener(this);
        colors_but = (Button) findViewById(R.id.colors_but);
        colors_but.setOnClickListener(this);

        admobNativeAdinit();


    }

    /**
     * Binds a loaded ad to the inflated ad_unified view. The media view and the content image are
     * both given a third of the screen height: a 1920 px screen gives 640, and 1000 px gives 333
     * after truncation. A video ad shows the media view and hides the image; otherwise the first
     * ad image fills the image view and the media view is hidden. The text, icon and close button
     * are then wired, and setNativeAd comes last, after every asset view is registered. The layout
     * must contain all the ids looked up here.
     */
    @SuppressLint("NewApi")
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                            UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        // The callback only calls the base implementation when playback ends, so it does nothing
        // extra.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        int h = context.getResources().getDisplayMetrics().heightPixels;

        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = (int) (h / 3.0f);

        ImageView contentImage = (ImageView) adView.findViewById(R.id.popup_content_image);
        ViewGroup.LayoutParams cparams = contentImage.getLayoutParams();
        cparams.height = params.height;

        // Only one of the two media slots is registered with the ad view, so the ad reports
        // whichever one is actually shown.
        if (vc.hasVideoContent()) {
            mediaView.setLayoutParams(params);
            adView.setMediaView(mediaView);
            contentImage.setVisibility(View.GONE);

        } else {
            contentImage.setLayoutParams(cparams);
            adView.setImageView(contentImage);
            mediaView.setVisibility(View.GONE);


            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad with no images leaves the content image empty; the view is still registered
            // and visible.
            if (images.size() > 0) {
                contentImage.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        // Closing mirrors the back-press path: the ad view is removed, the container hidden,
        // editing re-enabled and a new ad requested.
        View close = adView.findViewById(R.id.close_ad_popup);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAdPopUp();

            }
        });


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Without an icon the icon view is hidden; with one it is filled and made visible, since
        // the view may come from a layout where it was hidden.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Registering the ad last ensures the SDK sees every asset view set above.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Thumbnail adapter for the theme gallery. The count is the length of thems (22), and getItem
     * and getItemId both return the position, which the click listener maps to a full-size theme.
     * getView builds a new ImageView on every call without reusing convertView, stretching the
     * thumbnail with FIT_XY over the theme-supplied gallery item background. As a non-static inner
     * class it reads thems and calls obtainStyledAttributes on the enclosing activity.
     */
    public class themes extends BaseAdapter {
        private Context ctx;
        int imageBackground;

        public themes(Context c) {
            ctx = c;
            TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
            // If the theme does not define galleryItemBackground, the fallback 1 is used as the
            // resource id; recycle releases the TypedArray, which must not be read afterwards.
            imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
            ta.recycle();
        }

        @Override
        public int getCount() {
            return thems.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgview = new ImageView(ctx);
            imgview.setImageResource(thems[position]);
            imgview.setScaleType(ImageView.ScaleType.FIT_XY);
            imgview.setBackgroundResource(imageBackground);
            return imgview;

        }
    }

    /**
     * Thumbnail adapter for the frame gallery, built the same way as themes over the frames array,
     * so its positions line up with the frame click listener's positions 0 to 19.
     */
    public class frames extends BaseAdapter {
        private Context ctx;
        int imageBackground;

        public frames(Context c) {
            ctx = c;
            TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
            imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
            ta.recycle();
        }

        @Override
        public int getCount() {
            // Inside this class, frames used in an expression resolves to the enclosing activity's
            // Integer array, because Java prefers a variable over a type of the same name; the
            // count is therefore 20.
            return frames.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgview = new ImageView(ctx);
            imgview.setImageResource(frames[position]);
            imgview.setScaleType(ImageView.ScaleType.FIT_XY);
            imgview.setBackgroundResource(imageBackground);
            return imgview;

        }
    }

    /**
     * Thumbnail adapter for the colour gallery over the colors array (11 entries), whose order
     * matches the colour click listener: position 0 is the black thumbnail and Color.BLACK.
     */
    public class color extends BaseAdapter {
        private Context ctx;
        int imageBackground;

        public color(Context c) {
            ctx = c;
            TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
            imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
            ta.recycle();
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgview = new ImageView(ctx);
            imgview.setImageResource(colors[position]);
            imgview.setScaleType(ImageView.ScaleType.FIT_XY);
            imgview.setBackgroundResource(imageBackground);
            return imgview;

        }
    }

    /**
     * Applies a text size to overlay_tv and stores it in font_size, keeping the two in step for
     * the share extras. setTextSize(float) reads the number in scaled pixels, so udate(30) means
     * 30 sp. overlay_tv must already be bound when it is called.
     */
    public void udate(int value) {
        overlay_tv.setTextSize(value);
        font_size = value;
    }
}
