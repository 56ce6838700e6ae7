package com.evnonex.instatext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static LaunchActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void loadingOverlayCoversTheScreenUntilTheInterstitialCloses() {
        shadowOf(Looper.getMainLooper()).pause();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().start().resume().get();
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void startOpensTheMessageScreenOncePerSecond() {
        LaunchActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(activity.getApplication());
        View start = activity.findViewById(R.id.btnStart);

        start.performClick();
        start.performClick();
        assertEquals(InstaTextActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start.performClick();
        assertEquals(InstaTextActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
