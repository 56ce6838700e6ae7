/*
 * Covers LaunchActivity under Robolectric: the loading overlay, the rate-limited Start button, the
 * native-ad popup, the exit dialog, the promotion banner dialog, the cross-promotion list and the
 * install receiver. Network-facing parts talk to a local HttpServer that serves a small JSON list
 * and a PNG. Tests that wait on background threads or image loading poll with waitFor, because the
 * main looper's clock advances only when told to. Analytics is checked through log lines under the
 * FirebaseAnalytics tag, and offline behaviour comes from marking every network info disconnected.
 */
package com.evnonex.instatext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Created by serve; stays null in tests that never serve, which stopServer checks.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // The URL is a static shared by all tests, so a served address set by one test must not
        // carry into the next.
        AppUtils.CROSS_PROMO_URL = "YOUR_CROSS_PROMO_URL";
        if (server != null) {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Serves apps.json and banner.png (from stubs/crosspromo) on 127.0.0.1; returns the base URL. */
    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Built per request because the port is known only after binding.
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            byte[] body;
            if (exchange.getRequestURI().getPath().equals("/apps.json")) {
                // Two entries: one points at the real PNG and one at a path the handler answers
                // with 404, so the list has two rows whatever happens to their icons.
                body = ("[{\"app_name\":\"Blue Notes\",\"icon_url\":\"" + base + "banner.png\"},"
                        + "{\"app_name\":\"Red Timer\",\"icon_url\":\"" + base + "missing.png\"}]").getBytes("UTF-8");
            } else if (exchange.getRequestURI().getPath().equals("/banner.png")) {
                // The path is relative to the working directory of the test run.
                try (InputStream in = new java.io.FileInputStream("stubs/crosspromo/banner.png")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    body = out.toByteArray();
                }
            } else {
                // A length of -1 means no body; every other path, missing.png and missing.json
                // included, gets this 404.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The exact length is sent before the body, so the client reads a fixed-length
            // response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static LaunchActivity launch(Intent intent) {
        // ACTION_MAIN with the launcher category makes the intent look like a home-screen launch
        // while keeping any extras the caller added.
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // Runs work posted during setup before the caller asserts; the overlay test shows this
        // includes hiding the loading overlay.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Moves the main looper's clock with short sleeps until the condition holds (Picasso, threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each moving the looper clock 100 ms and sleeping 20 ms for real
        // threads: about 10 s of looper time and at least 2 s of wall time before the final check
        // gives up.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the newest message under the tag, or null when nothing was logged.
     */
    private static String lastAnalytics() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            last = item.msg;
        }
        return last;
    }

    /**
     * Changes only the shadow connection state of each NetworkInfo the manager already reports.
     */
    static void goOffline(Context context) {
        for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    @Test
    public void loadingOverlayCoversTheScreenUntilTheInterstitialCloses() {
        // Pausing the looper keeps posted tasks from running during create, start and resume, so
        // the overlay can be seen before anything hides it.
        shadowOf(Looper.getMainLooper()).pause();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().start().resume().get();
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void startOpensTheMessageScreenOncePerSecond() {
        LaunchActivity activity = launch(new Intent());
        ShadowApplication app = shadowOf(activity.getApplication());
        View start = activity.findViewById(R.id.btnStart);

        // Two quick clicks queue a single start; after one second of looper time a click works
        // again, so the guard is time-based.
        start.performClick();
        start.performClick();
        assertEquals(InstaTextActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start.performClick();
        assertEquals(InstaTextActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdPopupOpensAndClosesWithItsButtonAndWithBack() {
        LaunchActivity activity = launch(new Intent());
        View popup = activity.findViewById(R.id.popupButton);
        ViewGroup container = activity.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertNotNull(popup.getAnimation());

        popup.performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Test ad", ((TextView) container.findViewById(R.id.popup_appinstall_headline)).getText().toString());
        assertEquals(View.GONE, popup.getVisibility());

        container.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(View.GONE, container.getVisibility());
        // The popup button returns only after idling, so it is shown again by posted work rather
        // than during the close click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, popup.getVisibility());

        popup.performClick();
        // With the popup open, back closes and empties the container and does not show the exit
        // dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupNeverAppearsOffline() {
        goOffline(RuntimeEnvironment.getApplication());
        LaunchActivity activity = launch(new Intent());
        assertEquals(View.GONE, activity.findViewById(R.id.popupButton).getVisibility());
    }

    @Test
    public void backShowsTheExitDialogWithTheBanner() {
        LaunchActivity activity = launch(new Intent());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup banner = dialog.findViewById(R.id.layoutContainer_dialog);
        // The exit dialog's container holds exactly one banner view.
        assertEquals(1, banner.getChildCount());

        dialog.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Example Studio", store.getDataString());
        // Yes opens the store search and finishes the activity; the No case below finishes without
        // starting anything.
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());

        // A second activity is needed because the first is already finishing.
        LaunchActivity other = launch(new Intent());
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exitYesOfflineToastsInsteadOfOpeningTheStore() {
        LaunchActivity activity = launch(new Intent());
        // Going offline only after launch lets everything load normally first; Yes then toasts and
        // still finishes.
        goOffline(activity);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotionExtrasShowTheBannerDialogAfterTheInterstitial() throws Exception {
        String base = serve();
        // The same two extras the messaging notification carries.
        Intent intent = new Intent().putExtra(AppUtils.APP_PACKAGE_NAME, "com.example.promo")
                .putExtra(AppUtils.APP_BANNER_URL, base + "banner.png");
        LaunchActivity activity = launch(intent);
        // The dialog already shows once launch has idled, and the package name has been saved for
        // the install receiver to compare against.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("com.example.promo", activity.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null));
        View close = dialog.findViewById(R.id.ad_close);
        // The close button appears only after the banner load finishes off the main thread.
        waitFor(() -> close.getVisibility() == View.VISIBLE);

        // Tapping the banner opens the store details page for the promoted package, dismisses the
        // dialog and logs select_content with item_name clicked.
        dialog.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.promo",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertEquals("select_content item_name=clicked content_type=image item_id=com.example.promo", lastAnalytics());
    }

    @Test
    public void failedBannerStillShowsTheCloseButton() throws Exception {
        // The banner URL gets a 404, yet the close button must still appear, so a failed load also
        // reveals it.
        String base = serve();
        LaunchActivity activity = launch(new Intent().putExtra(AppUtils.APP_PACKAGE_NAME, "com.example.promo")
                .putExtra(AppUtils.APP_BANNER_URL, base + "missing.png"));
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.ad_close);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newIntentShowsTheDialogAtOnceAndToastsTestMessages() {
        // A package name without a banner URL shows no dialog.
        LaunchActivity activity = launch(new Intent().putExtra(AppUtils.APP_PACKAGE_NAME, "com.example.promo"));
        assertNull(ShadowDialog.getLatestDialog());

        // The type and message extras make the activity toast the message without a dialog.
        activity.onNewIntent(new Intent().putExtra("type", "test type").putExtra("message", "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A new promotion replaces the stored package name and shows the dialog at once.
        activity.onNewIntent(new Intent().putExtra(AppUtils.APP_PACKAGE_NAME, "com.example.other")
                .putExtra(AppUtils.APP_BANNER_URL, "http://127.0.0.1:1/banner.png"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("com.example.other", activity.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null));

        // With no store app to handle the banner's link, the click must still dismiss the dialog.
        shadowOf(activity.getApplication()).checkActivities(true); // no store app for the banner's link
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void crossPromotionListsTheServersApps() throws Exception {
        // Set before launch so that CrossPromotion reads the served list.
        AppUtils.CROSS_PROMO_URL = serve() + "apps.json";
        LaunchActivity activity = launch(new Intent());
        RecyclerView list = activity.findViewById(R.id.rvCrossPromoFirst);
        // Two children means both rows were bound, even the one whose icon gets a 404.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Blue Notes", ((TextView) list.getChildAt(0).findViewById(R.id.tvCrossPromoFirst)).getText().toString());
        assertEquals("Red Timer", ((TextView) list.getChildAt(1).findViewById(R.id.tvCrossPromoFirst)).getText().toString());
    }

    @Test
    public void crossPromotionFailureLeavesTheListEmpty() throws Exception {
        // Three kinds of failure: a value that is not a usable URL, a 404, and PNG bytes where
        // JSON is expected.
        String[] urls = {"YOUR_CROSS_PROMO_URL", serve() + "missing.json", serve() + "banner.png"};
        for (String url : urls) {
            // Cleared so waitFor sees this launch's log line, not the previous one's.
            ShadowLog.reset();
            AppUtils.CROSS_PROMO_URL = url;
            LaunchActivity activity = launch(new Intent());
            waitFor(() -> !ShadowLog.getLogsForTag("CrossPromotion").isEmpty());
            // Idling after the log runs any posted UI work before the adapter is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((RecyclerView) activity.findViewById(R.id.rvCrossPromoFirst)).getAdapter());
        }
    }

    @Test
    public void installOfThePromotedPackageIsLogged() {
        LaunchActivity activity = launch(new Intent());
        // apply updates the in-memory preferences at once, so the receiver sees the value on the
        // next broadcast.
        activity.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit()
                .putString("appPackageNameFromFCM", "com.example.promo").apply();

        // A different package leaves analytics silent; the receiver handles the broadcast once the
        // looper idles.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.other", null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastAnalytics());

        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.promo", null)));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching package logs select_content with item_name installed.
        assertEquals("select_content item_name=installed content_type=app item_id=com.example.promo", lastAnalytics());
    }
}
