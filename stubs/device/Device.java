// Device stand-in for the start (bash stubs/start.sh): one short Robolectric class that starts the app
// as the launcher does, runs the steps given in -Dsteps (one a line), follows the app's intents as
// Android would, then prints the screen and writes target/screen.png. Not part of the test suite.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.instatext.AppUtils;
import com.evnonex.instatext.LaunchActivity;
import com.evnonex.instatext.fcm.MyFirebaseInstanceIDService;
import com.evnonex.instatext.fcm.MyFirebaseMessagingService;
import com.evnonex.instatext.fcm.MyJobService;
import com.firebase.jobdispatcher.JobParameters;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Device {
    private static final List<String> APP_TAGS = Arrays.asList("com.evnonex.instatext", "onNewIntent", "onCreate",
            "MyFirebaseIIDService", "photoCutPaste", "MyJobService", "CrossPromotion", "FirebaseAnalytics", "@@@@");
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int logsShown;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils.CROSS_PROMO_URL = "http://127.0.0.1:8765/apps.json";
        List<String> steps = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LaunchActivity.class);
        for (String step : System.getProperty("steps", "").split("\n")) {
            if (step.startsWith("extra:")) {
                String[] pair = step.substring(6).split("=", 2);
                launcher.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            } else if (!step.trim().isEmpty()) {
                steps.add(step.trim());
            }
        }
        System.out.println("> launch " + launcher.getExtras());
        stack.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup());
        settle();
        for (String step : steps) {
            System.out.println("> " + step);
            perform(step);
            settle();
        }
        printScreen();
    }

    private void perform(String step) throws Exception {
        String[] part = step.split(":", 3);
        switch (part[0]) {
            case "tap":
                find(part[1]).performClick();
                break;
            case "type":
                ((EditText) find(part[1])).setText(part.length > 2 ? part[2] : "");
                break;
            case "pick":
                AdapterView<?> gallery = (AdapterView<?>) find(part[1]);
                int n = Integer.parseInt(part[2]);
                gallery.setSelection(n);
                gallery.performItemClick(gallery.getSelectedView(), n, n);
                break;
            case "back":
                Dialog dialog = openDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "allow":
                ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                break;
            case "push":
                String[] f = (step.substring(5) + "|||").split("\\|", -1);
                Map<String, String> data = new HashMap<>();
                if (!f[2].isEmpty()) data.put(AppUtils.APP_PACKAGE_NAME, f[2]);
                if (!f[3].isEmpty()) data.put(AppUtils.APP_BANNER_URL, f[3]);
                Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                        "device", data, f[0].isEmpty() ? null : f[0], f[1].isEmpty() ? null : f[1]));
                break;
            case "notification":
                List<Notification> posted = shadowOf(notifications()).getAllNotifications();
                posted.get(posted.size() - 1).contentIntent.send();
                break;
            case "installed":
                // Only the package URI is sent, and by the app itself; on Android only the system
                // may send this broadcast, and it also carries the package uid extra.
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", part[1], null)));
                break;
            case "token":
                Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
                break;
            case "job":
                MyJobService job = Robolectric.setupService(MyJobService.class);
                System.out.println("onStartJob returned " + job.onStartJob(new JobParameters()));
                System.out.println("onStopJob returned " + job.onStopJob(new JobParameters()));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Moves the main looper's clock in small steps with short sleeps, following intents as they come. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            // The clock moves only here, 40 rounds of 100 ms or 4 s per step; work due later waits
            // for the next step, unlike a device whose clock runs on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            follow();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; logsShown < logs.size(); logsShown++) {
                ShadowLog.LogItem item = logs.get(logsShown);
                if (APP_TAGS.contains(item.tag)) {
                    System.out.println("log " + item.tag + ": " + item.msg);
                }
            }
        }
    }

    private void follow() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("intent started: " + describe(intent));
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                System.out.println("  chooser for: " + describe(inner) + " stream=" + inner.getParcelableExtra(Intent.EXTRA_STREAM));
            }
            // Implicit intents and those for other packages, such as the chooser, are only
            // printed; Android would open another app's activity for them.
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                continue;
            }
            open(intent);
        }
        // Finished activities are popped and the one below restarted, but no onActivityResult
        // reaches it, unlike Android when the finished activity was started for a result.
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With CLEAR_TOP the found instance is kept and gets onNewIntent; Android finishes and
        // recreates it unless it is singleTop or the intent also has FLAG_ACTIVITY_SINGLE_TOP.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    boolean covered = stack.size() > i + 1;
                    while (stack.size() > i + 1) {
                        ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                        above.get().finish();
                        above.pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent);
                    if (covered) {
                        stack.get(i).restart().resume();
                    }
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // Any other intent adds a new instance on top whatever its launch mode or flags, where
        // Android would honour singleTop, singleTask and task flags.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = openDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String describe(Intent intent) {
        return "action=" + intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType()
                + " component=" + (intent.getComponent() == null ? null : intent.getComponent().getClassName());
    }

    private void printScreen() throws Exception {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            System.out.println("screen: none, the app has finished");
            return;
        }
        System.out.println("screen: " + top().getClass().getSimpleName());
        View decor = top().getWindow().getDecorView();
        printTexts(decor);
        Dialog dialog = openDialog();
        if (dialog != null) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + id + "] " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && !id.isEmpty()) {
            System.out.println("  [" + id + "] (image)");
        } else if (view instanceof AdapterView) {
            System.out.println("  [" + id + "] " + ((AdapterView<?>) view).getCount() + " items");
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
