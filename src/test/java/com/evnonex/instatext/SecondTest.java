/*
 * Tests the editor activity named second, reached through the message screen's Next button. The
 * picture is checked by reading pixels: the static bmOverlay is compared with the drawables it is
 * built from, and native graphics mode makes those bitmaps hold real pixels. The tests also cover
 * gallery switching, the font size dialog, the storage permission asked for before sharing, and
 * the native-ad popup with back.
 */
package com.evnonex.instatext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondTest {

    /** The editor as the message screen's Next button opens it. */
    static second open(String message) {
        // Builds on InstaTextActivityTest.open, so the editor gets its intent through the real
        // Next click.
        InstaTextActivity home = InstaTextActivityTest.open();
        ((EditText) home.findViewById(R.id.masage_edt)).setText(message);
        home.findViewById(R.id.next_but).performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        second editor = Robolectric.buildActivity(second.class, intent).setup().get();
        // Lets work posted during setup run before the tests read views and the static bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static void pick(second editor, int galleryId, int position) {
        AdapterView<?> gallery = editor.findViewById(galleryId);
        // Calls the gallery's item-click listener with position and id both equal to position.
        gallery.performItemClick(gallery.getSelectedView(), position, position);
    }

    private static int pixelOf(second editor, int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(editor.getResources(), drawable);
        // Samples the middle column, five pixels from the top of the decoded resource.
        return bitmap.getPixel(bitmap.getWidth() / 2, 5);
    }

    /** ARGB_4444 keeps four bits a channel, so colours are compared within one step of that. */
    private static void assertColor(int expected, int actual) {
        // Checks each of the four 8-bit channels, blue at shift 0 up to alpha at 24. 17 is one
        // 4-bit step scaled to 8 bits (255 / 15).
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 17);
        }
    }

    private static Intent nextStarted(second editor) {
        Intent intent;
        // Skips queued intents with no component and returns the first explicit start, or null
        // when none is left.
        do {
            intent = shadowOf(editor.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void opensWithTheMessageOverTheFirstThemeAndSwitchesGalleries() {
        second editor = open("Hello");
        TextView overlay = editor.findViewById(R.id.overlay_tv);
        assertEquals("Hello", overlay.getText().toString());
        assertEquals(second.face, overlay.getTypeface());
        // Before any pick, the top row of the built bitmap matches themes11.
        assertColor(pixelOf(editor, R.drawable.themes11), second.bmOverlay.getPixel(240, 5));

        // Pressing the same button twice keeps its layout shown, so the buttons select rather than
        // toggle. emoticons_layout is never chosen and must stay hidden throughout.
        int[] buttons = {R.id.themes_but, R.id.frames_but, R.id.colors_but, R.id.colors_but, R.id.frames_but, R.id.themes_but};
        int[] shown = {R.id.themes_layout, R.id.frames_layout, R.id.color_layout, R.id.color_layout, R.id.frames_layout, R.id.themes_layout};
        int[] layouts = {R.id.themes_layout, R.id.emoticons_layout, R.id.frames_layout, R.id.color_layout};
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            for (int layout : layouts) {
                assertEquals(layout == shown[i] ? View.VISIBLE : View.GONE, editor.findViewById(layout).getVisibility());
            }
        }
    }

    @Test
    public void themeFrameAndColourPicksRebuildThePicture() {
        second editor = open("Hello");
        pick(editor, R.id.themes_ga, 3);
        // Position 3 selects themes14, kept in the static current_theam.
        assertEquals(R.drawable.themes14, second.current_theam);
        // Kept to show at the end that each rebuild produces a new bitmap instead of changing this
        // one.
        Bitmap themed = second.bmOverlay;
        assertColor(pixelOf(editor, R.drawable.themes14), themed.getPixel(240, 5));

        pick(editor, R.id.color_ga, 8);
        // Position 8 selects red. The colour changes only the text: the top row still matches the
        // theme.
        assertEquals(Color.RED, second.current_color);
        assertEquals(Color.RED, ((TextView) editor.findViewById(R.id.overlay_tv)).getCurrentTextColor());
        assertColor(pixelOf(editor, R.drawable.themes14), second.bmOverlay.getPixel(240, 5));

        pick(editor, R.id.frames_ga, 2);
        assertEquals(R.drawable.frame_103, second.current_frame);
        // Once a frame is picked, the top row shows the frame while the point at 240,240 still
        // shows the theme beneath it.
        assertColor(pixelOf(editor, R.drawable.frame_103), second.bmOverlay.getPixel(240, 5));
        assertColor(pixelOf(editor, R.drawable.themes14), second.bmOverlay.getPixel(240, 240));

        pick(editor, R.id.color_ga, 5);
        // Position 5 selects blue, and the frame stays on top after the colour change.
        assertEquals(Color.BLUE, ((TextView) editor.findViewById(R.id.overlay_tv)).getCurrentTextColor());
        assertColor(pixelOf(editor, R.drawable.frame_103), second.bmOverlay.getPixel(240, 5));
        // A reference comparison: the colour and frame picks built a new bitmap.
        assertTrue(themed != second.bmOverlay);
    }

    @Test
    public void fontDialogStepsTheSizeByOne() {
        second editor = open("Hello");
        // Granting first lets the later share click start the share screen without a permission
        // request.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.font_but).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens at 30; up, up, down then leaves 31.
        assertEquals("30", ((EditText) dialog.findViewById(R.id.textsize_edt)).getText().toString());
        dialog.findViewById(R.id.up_but).performClick();
        dialog.findViewById(R.id.up_but).performClick();
        dialog.findViewById(R.id.down_but).performClick();
        dialog.findViewById(R.id.dialogButtonOK).performClick();

        assertFalse(dialog.isShowing());
        // getTextSize reports pixels, so 31 sp is converted with the same display metrics.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 31, editor.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) editor.findViewById(R.id.overlay_tv)).getTextSize(), 0.01f);
        editor.findViewById(R.id.share_but).performClick();
        // The chosen size travels on to the share screen as font_size_value.
        assertEquals(31, nextStarted(editor).getIntExtra("font_size_value", 0));

        editor.findViewById(R.id.font_but).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textsize_edt)).setText("");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, editor.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) editor.findViewById(R.id.overlay_tv)).getTextSize(), 0.01f);
    }

    @Test
    public void shareAsksForStorageFirstThenOpensTheShareScreen() {
        second editor = open("Hello");
        editor.findViewById(R.id.share_but).performClick();
        // Without the permission, share only requests it and starts nothing.
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(nextStarted(editor));

        // A denied result also starts nothing.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted(editor));

        shadowOf(editor.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is applied before the result is delivered, so later checks see it held. The
        // share screen then starts with the message, size 30 and the flag.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = nextStarted(editor);
        assertEquals(share.class.getName(), share.getComponent().getClassName());
        assertEquals("Hello", share.getStringExtra("current_word_value"));
        assertEquals(30, share.getIntExtra("font_size_value", 0));
        assertTrue(share.getBooleanExtra("effects_applied", false));

        // Once the permission is held, a second click goes straight to the share screen.
        editor.findViewById(R.id.share_but).performClick();
        assertEquals(share.class.getName(), nextStarted(editor).getComponent().getClassName());
    }

    @Test
    public void nativeAdPopupAndBackInTheEditor() {
        second editor = open("Hello");
        View popup = editor.findViewById(R.id.popupButton);
        ViewGroup container = editor.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, popup.getVisibility());

        popup.performClick();
        assertEquals("Test ad", ((TextView) container.findViewById(R.id.popup_appinstall_headline)).getText().toString());
        container.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(View.GONE, container.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, popup.getVisibility());

        popup.performClick();
        // The first back closes the open popup without finishing; the second back finishes the
        // editor.
        editor.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
