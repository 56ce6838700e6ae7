/*
 * Robolectric tests of the share screen, reached as a user would: open() drives the editor's font
 * dialog, colour gallery and Share button, then builds the share activity from the intent the
 * editor started. One test checks the picture and styled text shown. One follows Share to a saved
 * JPEG, then the Photoshare activity, its send chooser and the interstitial on return. One checks
 * that a tall picture keeps its ratio when saved at 500 pixels high.
 */
package com.evnonex.instatext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

/**
 * Native graphics make bitmap drawing, JPEG encoding and decoding produce real pixels, which the
 * file header and size checks below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /** The share screen as the editor's Share button opens it, after a font size and a colour pick. */
    private static share open(String message, String size) {
        second editor = SecondTest.open(message);
        // Granted before Share is pressed, so the permission is already held when the share screen
        // saves into external storage.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.font_but).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        ((EditText) font.findViewById(R.id.textsize_edt)).setText(size);
        font.findViewById(R.id.dialogButtonOK).performClick();
        editor.findViewById(R.id.colors_but).performClick();
        android.widget.AdapterView<?> colors = editor.findViewById(R.id.color_ga);
        // Position 8 of the colour gallery is the colour the first test expects to read back as
        // Color.RED.
        colors.performItemClick(colors.getSelectedView(), 8, 8);
        editor.findViewById(R.id.share_but).performClick();
        // Robolectric only records the started intent, so the share activity is built by hand from
        // it, extras included.
        Intent intent = shadowOf(editor.getApplication()).getNextStartedActivity();
        share screen = Robolectric.buildActivity(share.class, intent).setup().get();
        // Runs callbacks posted to the main looper during setup, among them the ad loads that the
        // banner text and interstitial checks depend on.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsThePictureWithTheStyledMessage() {
        share screen = open("Hello", "30");
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.share_img)).getDrawable()).getBitmap();
        assertTrue(shown == second.bmOverlay);
        TextView text = screen.findViewById(R.id.share_tv);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertTrue(text.getTypeface() == second.face);
        // getTextSize is in pixels, that is sp times scaledDensity: 30 at a scaledDensity of 1, 45
        // at 1.5.
        assertEquals(30f * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertEquals("Test banner ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void shareSavesA500SquareJpegAndHandsItToTheChooser() throws Exception {
        share screen = open("Hello", "30");
        screen.findViewById(R.id.share_but).performClick();
        // Only a request code of zero or more makes Android return a result to this screen; a
        // negative one starts the activity with no result.
        assertTrue(shadowOf(screen).getNextStartedActivityForResult().requestCode >= 0);
        Intent photoshare = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), photoshare.getComponent().getClassName());
        File file = new File(photoshare.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Color Text Effects"), file.getParentFile());
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());

        Robolectric.buildActivity(Photoshare.class, photoshare).setup();
        Intent chooser = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(photoshare.getData(), (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));

        InterstitialAd interstitial = ReflectionHelpers.getField(screen, "interstitial");
        assertTrue(interstitial.isLoaded());
        // Hands the share screen a cancelled result for the Photoshare request; loaded turning
        // false means it called show(), which clears the flag at once.
        shadowOf(screen).receiveResult(photoshare, Activity.RESULT_CANCELED, null);
        assertFalse(interstitial.isLoaded()); // shown on the way back from Photoshare
    }

    @Test
    public void shareKeepsTheRatioOfATallPicture() {
        share screen = open("A long message that wraps over many lines of the picture", "60");
        View picture = screen.findViewById(R.id.RelativeLayout_parent);
        assertTrue(picture.getHeight() > picture.getWidth());
        screen.findViewById(R.id.share_but).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(screen.getApplication()).getNextStartedActivity().getData().getPath());
        assertEquals(500, saved.getHeight());
        // The long side becomes 500 and the other scales with it, truncated by the cast: a 480 by
        // 960 picture saves as 250 by 500.
        assertEquals((int) (500f * picture.getWidth() / picture.getHeight()), saved.getWidth());
    }
}
