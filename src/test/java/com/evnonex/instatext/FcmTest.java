/*
 * Exercises the app's Firebase-facing services under Robolectric by calling their callbacks
 * directly instead of going through real delivery. The messaging test follows a promotion from
 * message data to a posted notification, then launches the notification's saved intent into
 * LaunchActivity to see the dialog. The other two tests check only what the services log and
 * return.
 */
package com.evnonex.instatext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnonex.instatext.fcm.MyFirebaseInstanceIDService;
import com.evnonex.instatext.fcm.MyFirebaseMessagingService;
import com.evnonex.instatext.fcm.MyJobService;
import com.firebase.jobdispatcher.JobParameters;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {

    @Test
    public void promotionMessagePostsANotificationThatOpensTheLaunchScreensDialog() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with an empty data map and no title or body must post nothing.
        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(), null, null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Map<String, String> data = new HashMap<>();
        data.put(AppUtils.APP_PACKAGE_NAME, "com.example.promo");
        data.put(AppUtils.APP_BANNER_URL, "http://127.0.0.1:1/banner.png");
        // With both promotion keys present a notification is posted, and the title and body become
        // its title and text.
        service.onMessageReceived(new RemoteMessage("sender", data, "Hello", "Try this app"));

        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try this app", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(service.getString(R.string.default_notification_channel_id), posted.getChannelId());
        // The pending intent is unwrapped to the intent it would fire. FLAG_ACTIVITY_CLEAR_TOP
        // means tapping returns to a running LaunchActivity instead of stacking another one above
        // it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Launching with that same intent and idling the main looper lets posted work run; after
        // that the promotion dialog must be showing.
        Robolectric.buildActivity(LaunchActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        // The expected text is built from the same token the service reads, so the test holds
        // whatever token the instance returns.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }

    @Test
    public void jobLogsAndAsksForNoRetry() {
        MyJobService job = Robolectric.setupService(MyJobService.class);
        // Both callbacks return false, and exactly one line is logged under the tag across the two
        // calls.
        assertFalse(job.onStartJob(new JobParameters()));
        assertFalse(job.onStopJob(new JobParameters()));
        assertEquals(1, ShadowLog.getLogsForTag("MyJobService").size());
    }
}
