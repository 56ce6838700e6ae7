/*
 * Drives the message-entry screen along the path a user takes: the launch screen's Start click
 * produces the intent that builds it. Checks the live character counter, the empty-message prompt
 * versus the hand-off to the editor, and the three store buttons online, offline and with no store
 * app. open is shared with SecondTest, which builds on it.
 */
package com.evnonex.instatext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstaTextActivityTest {

    /** The message screen as the launch screen's Start button opens it. */
    static InstaTextActivity open() {
        // setup runs create through resume. getNextStartedActivity then pops the intent the Start
        // click queued, so each call gets a fresh activity built from that intent.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.btnStart).performClick();
        Intent intent = shadowOf(launch.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(InstaTextActivity.class, intent).setup().get();
    }

    @Test
    public void typingShowsTheCountAndClearEmptiesTheField() {
        InstaTextActivity activity = open();
        EditText message = activity.findViewById(R.id.masage_edt);
        message.setText("Hello");
        // The counter shows length over a 100 limit: the five characters of Hello give 5/100 and
        // clearing gives 0/100, so it follows every text change, setText included.
        assertEquals("5/100", ((TextView) activity.findViewById(R.id.count_tv)).getText().toString());

        activity.findViewById(R.id.clear_tv).performClick();
        assertEquals("", message.getText().toString());
        assertEquals("0/100", ((TextView) activity.findViewById(R.id.count_tv)).getText().toString());
    }

    @Test
    public void nextAsksForAMessageOrOpensTheEditorWithIt() {
        InstaTextActivity activity = open();
        ShadowApplication app = shadowOf(activity.getApplication());
        // With an empty field Next shows an alert instead of starting anything; the later null
        // check confirms no intent was queued.
        activity.findViewById(R.id.next_but).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Please Enter Your Message", shadowOf(prompt).getMessage().toString());
        assertNull(app.getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.masage_edt)).setText("Hello");
        activity.findViewById(R.id.next_but).performClick();
        Intent editor = app.getNextStartedActivity();
        assertEquals(second.class.getName(), editor.getComponent().getClassName());
        // The editor receives the text under current_word and an effects_applied flag set to true.
        assertEquals("Hello", editor.getStringExtra("current_word"));
        assertTrue(editor.getBooleanExtra("effects_applied", false));
    }

    @Test
    public void moreFreeAndUpgradeOpenStoreSearches() {
        InstaTextActivity activity = open();
        ShadowApplication app = shadowOf(activity.getApplication());
        activity.findViewById(R.id.more_but).performClick();
        // Each button queues a market search intent; free and upgrade carry the same query.
        assertEquals("market://search?q=pub:Sample+Developer", app.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.free_but).performClick();
        assertEquals("market://search?q=pub:EXAMPLE STUDIO", app.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.upg_but).performClick();
        assertEquals("market://search?q=pub:EXAMPLE STUDIO", app.getNextStartedActivity().getDataString());

        // Only the upgrade button is tried offline: it must toast and queue nothing.
        LaunchActivityTest.goOffline(activity);
        activity.findViewById(R.id.upg_but).performClick();
        assertNull(app.getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // the more and free buttons must absorb that, as the activity keeps running.
        app.checkActivities(true); // no store app: the links find no handler and are ignored
        activity.findViewById(R.id.more_but).performClick();
        activity.findViewById(R.id.free_but).performClick();
        assertFalse(activity.isFinishing());
    }
}
