// Replacement for the sharekit library's banner helper: b() asks once for a banner (the ads
// stand-in AdView) and says whether it has loaded; a(container) puts that banner into the container.
package com.photo.sharekit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class a_2 {
    private final AdView banner;
    private boolean requested;
    private boolean loaded;

    public a_2(Context context, String adUnitId) {
        banner = new AdView(context);
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }
        });
    }

    public boolean b() {
        if (!requested) {
            requested = true;
            banner.loadAd(new AdRequest.Builder().build());
        }
        return loaded;
    }

    public void a(LinearLayout container) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        container.addView(banner);
    }
}
