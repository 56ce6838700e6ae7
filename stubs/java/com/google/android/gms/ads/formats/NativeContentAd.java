// Stand-in for the Google Mobile Ads SDK's NativeContentAd (only its type is named).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
}
