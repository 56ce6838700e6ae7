// Part of the Google Mobile Ads stand-in: every ad callback is posted to the main looper,
// never called inside the call that asked for it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class Ads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Ads() {
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
