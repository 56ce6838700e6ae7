/*
 * Runs the app's fullscreen launch screen. On first creation it shows a loading overlay while an
 * interstitial ad loads, shows that ad as soon as it is ready, and after it closes or fails reads
 * promotion extras from the launch intent to open a promotion dialog. In parallel it loads a
 * native ad whose icon appears on a pulsing popup button. Tapping that button inflates the ad into
 * a container, and closing it requests a fresh ad. The start button opens the editor activity, and
 * back press closes the ad, hides the overlay or opens an exit dialog. A package-install receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.evnonex.instatext;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.instatext.fcm.AppInstalledReciever;
import com.evnonex.instatext.utils.CrossPromotion;
import com.photo.sharekit.a_2;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LaunchActivity extends Activity implements OnClickListener {
    /**
     * The activity itself, set in onCreate; dialogs, ad loaders and toasts are built with it.
     */
    Context context;
    private Display display;
    public Typeface typeface;
    /**
     * Pulsing button that reveals the native ad; it is made visible and enabled only after a
     * native ad loads.
     */
    private LinearLayout requestPopup;
    private LinearLayout layoutContainer;
    /**
     * Latest loaded native ad; the previous one is destroyed when a new one arrives, and the last
     * one in onDestroy.
     */
    private UnifiedNativeAd adviewNative;
    private Animation animation;
    /**
     * Set true on the first successful native load and never reset, so from then on a popup tap
     * inflates whatever adviewNative currently holds.
     */
    private boolean isNativeInstall;
    private ImageView popUpImageView;
    /**
     * Launch interstitial; it is cleared in onStop, which makes the null check in onAdLoaded skip
     * showing it.
     */
    private InterstitialAd mInterstitialAdloading;
    String TAG = "com.evnonex.instatext";
    private RelativeLayout adLoadingLayout;
    /**
     * Display size in pixels read in onCreate; height sizes the loading overlay and width sizes
     * the promotion banner.
     */
    private int width;
    private int height;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Debounce flag for the start button, cleared one second after a tap.
     */
    private boolean isClicked = false;
    /**
     * True while the native ad fills layoutContainer; while set, onClick drops every tap,
     * including the start button.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Promotion extras; onNewIntent and fcmNotificationProccessing fill them, and launchFCMDialog
     * and its banner click read them.
     */
    String appPackageNameFromFCM = null;
    String appPackageUrlFromFCM = null;
    /**
     * Receiver for package added/install broadcasts; null until onCreate registers it.
     */
    private AppInstalledReciever br = null;
    private a_2 admobAdsObject = null;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, otherwise Android throws when
        // the feature is requested.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        display = getWindowManager().getDefaultDisplay();
        setContentView(R.layout.activity_launch);
        context = LaunchActivity.this;
        // If other activities already sit below this one in its task, this duplicate instance
        // closes before any ad or receiver setup, so onDestroy finds br null and skips
        // unregistering.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Created before any view is bound; onBackPressed and exitConfirmDialog call it and expect
        // it to be non-null.
        admobAdsObject = new a_2(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        display = getWindowManager().getDefaultDisplay();

        // Must be read before setUpLoadingTimeAd, which sizes the overlay to this height.
        width = display.getWidth();
        height = display.getHeight();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Shows the overlay and starts the interstitial request; its close or failure runs
        // fcmNotificationProccessing.
        setUpLoadingTimeAd();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

        new CrossPromotion(context).crossPromotion();

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        requestPopup = (LinearLayout) findViewById(R.id.popupButton);

        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

        // This scale animation runs on the popup each time a native ad loads and is cancelled when
        // the popup is tapped.
        animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        LinearLayout.LayoutParams ivLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon is a square one ninth of the display width, e.g. a 1080 px wide display gives
        // 120 x 120.
        ivLayout.width = display.getWidth() / 9;
        ivLayout.height = display.getWidth() / 9;
        popUpImageView.setLayoutParams(ivLayout);
        // Stays invisible until the popup is tapped; onBackPressed checks its visibility to decide
        // whether back closes the ad.
        layoutContainer.setVisibility(View.INVISIBLE);


        requestPopup.setOnClickListener(this);
        // Starts the first native ad request; the popup button appears only after it loads.
        refreshAdPopUp();
        // The result is discarded here; onBackPressed calls b() again and passes that result to
        // exitConfirmDialog.
        admobAdsObject.b();


        ((TextView) findViewById(R.id.btnStart)).setOnClickListener(this);


        br = new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // not match them.
        filter.addDataScheme("package");
        registerReceiver(br, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad. Unregistering is wrapped because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (adviewNative != null) {
            adviewNative.destroy();
        }
        try {
            if (br != null) {
                unregisterReceiver(br);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles promotion extras that arrive while the activity already exists; unlike
     * fcmNotificationProccessing, it stores the package name before opening the dialog.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                if (extras.getString("type").equals("test type")) {
                    Toast.makeText(this, extras.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            appPackageNameFromFCM = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);

            // Both extras are required. apply() writes the preference asynchronously, so the
            // dialog opens without waiting for the write.
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences.Editor jobPrefEditor = this.getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                jobPrefEditor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                jobPrefEditor.apply();
                launchFCMDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Hides the overlay and drops the interstitial reference, so a load that finishes
            // after the user has left is not shown.
            adLoadingLayout.setVisibility(View.GONE);
            mInterstitialAdloading = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Three cases: an open native ad is closed and a new ad requested; with no overlay
        // showing, the exit dialog opens; otherwise back only hides the overlay and the activity
        // stays open.
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAdPopUp();
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
        } else if (adLoadingLayout.getVisibility() == View.GONE) {
            exitConfirmDialog(admobAdsObject.b());
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the exit dialog. Both buttons dismiss it and finish the activity, and Yes first opens
     * a store publisher search through actionView. When admob is true, the dialog's container is
     * passed to admobAdsObject.a.
     */
    private void exitConfirmDialog(boolean admob) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        // The window animation and transparent background are best-effort; if setting them throws,
        // the dialog is still shown.
        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        // Set after setContentView so the dialog spans the full width.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.btnYes)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionView("market://search?q=pub:Example Studio");
                finish();
            }
        });
        ((TextView) dialog.findViewById(R.id.btnNo)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        LinearLayout layoutContainer = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        if (admob) {
            admobAdsObject.a(layoutContainer);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // While the native ad is on screen every tap is dropped; the close button inside the ad
        // view clears this flag.
        if (IsNativeAdVisible) {
            return;
        }
        switch (v.getId()) {
            case R.id.popupButton:
                // Stops the pulse and hides and disables the popup so it cannot be tapped again
                // while the ad is open.
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();
                requestPopup.setVisibility(View.GONE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                // The container was just made visible, so only isNativeInstall decides this;
                // before any ad has loaded, the container stays visible but empty.
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    if (isNativeInstall) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(adviewNative, adView);
                        layoutContainer.removeAllViews();
                        layoutContainer.addView(adView);
                    }
                }
                return;
            case R.id.btnStart:
                // A second tap within one second is ignored, so only one InstaTextActivity is
                // started per burst of taps.
                if (isClicked) {
                    return;
                }
                isClicked = true;
                // Debounce repeated taps for one second
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                Intent intent = new Intent(this, InstaTextActivity.class);
                startActivity(intent);

                return;
            default:
        }
    }


    /**
     * Fills the inflated ad layout from the loaded ad. The media area is one third of the screen
     * height (a 1920 px screen gives 640 px), and either the video MediaView or the first image is
     * shown, not both. setNativeAd runs last, after every asset view is registered.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The callback only delegates to super and adds no behaviour.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params;
        params = mediaView.getLayoutParams();
        params.height = (int) (height / 3.0F);
        ImageView imageView = adView.findViewById(R.id.popup_content_image);
        ViewGroup.LayoutParams params1;
        params1 = imageView.getLayoutParams();
        // The image uses the same height as the media view, so both variants take the same space.
        params1.height = params.height;
        if (vc.hasVideoContent()) {
            mediaView.setLayoutParams(params);
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setLayoutParams(params1);
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // With an empty image list no drawable is set on the image view.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // Close returns to the idle state and requests a new ad; when that ad loads, it replaces
        // the current one and destroys it.
        View closeBtn = adView.findViewById(R.id.close_ad_popup);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAdPopUp();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon view is hidden when the ad has no icon; otherwise it shows the icon drawable.
        if (nativeAd.getIcon() == null) {

            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    /**
     * Requests one native ad with videos starting muted; when offline, nothing is requested. On
     * success the icon is copied to the popup, the old ad destroyed and the popup shown pulsing.
     * On failure this method runs again, so requests repeat while loads keep failing and the
     * device is connected.
     */
    private void refreshAdPopUp() {
        if (!isConnectedToInternet()) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                isNativeInstall = true;
                Bitmap bmp;
                try {
                    // A missing icon falls back to ic_action_ads, and an icon without a drawable
                    // gives a null bitmap that clears the image. A drawable that is not a
                    // BitmapDrawable throws ClassCastException, which is caught into the same
                    // fallback.
                    if (unifiedNativeAd.getIcon() == null) {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    } else {
                        if (unifiedNativeAd.getIcon().getDrawable() == null) {
                            bmp = null;
                        } else {
                            bmp = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                        }
                    }
                } catch (Exception e) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                }
                popUpImageView.setImageBitmap(bmp);
                // The old ad is destroyed before it is replaced, so only the newest ad is held.
                if (adviewNative != null) {
                    adviewNative.destroy();
                }
                adviewNative = unifiedNativeAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                refreshAdPopUp();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Covers the screen with the overlay at display height and loads the launch interstitial,
     * showing it as soon as it loads. Closing and failing both hide the overlay and run
     * fcmNotificationProccessing, so the promotion dialog waits until the interstitial is
     * finished.
     */
    private void setUpLoadingTimeAd() {
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);

        LayoutParams params = adLoadingLayout.getLayoutParams();
        params.height = height;
        adLoadingLayout.setLayoutParams(params);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(AppUtils.LOADING_FULLSCREEN_AD_ID);
        mInterstitialAdloading.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // The reference is null after onStop, so a load that finishes in the
                    // background is not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adRequest =
                new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);

    }

    /**
     * Opens the URL with ACTION_VIEW only while some network is connected, otherwise it shows a
     * toast. Any exception from startActivity, such as no handler for the market scheme, is
     * swallowed.
     */
    public void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception anf) {

            }

        } else {
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads promotion extras from the intent that started the activity; when both are present, it
     * opens the dialog and stores the package name. Both fields are overwritten either way, with
     * null when an extra is missing.
     */
    void fcmNotificationProccessing() {
        Intent intent = getIntent();
        if (intent != null) {
            appPackageNameFromFCM = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();
                SharedPreferences.Editor jobPrefEditor = this.getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                jobPrefEditor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                jobPrefEditor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; a null
     * service, a null array or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Shows a fullscreen promotion dialog. The banner is sized width - width/10 by width (a 1080
     * px width gives 972 x 1080). Tapping it opens the store page for appPackageNameFromFCM and
     * logs a SELECT_CONTENT analytics event.
     */
    void launchFCMDialog() {
        final Dialog dialog = new Dialog(LaunchActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This overrides the earlier false, so back still dismisses the dialog.
        dialog.setCancelable(true);
        final ImageView ad_close = (ImageView) dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });

        FrameLayout layoutContainer = dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainer.setVisibility(View.VISIBLE);
        ImageView appOfferBanner = layoutContainer.findViewById(R.id.image);
        appOfferBanner.getLayoutParams().width = width - width / 10;
        appOfferBanner.getLayoutParams().height = width;

        try {
            if (appPackageUrlFromFCM != null) {
                // Load the promoted app's banner without caching; the close button appears once loading ends
                Picasso.with(LaunchActivity.this).load(appPackageUrlFromFCM)
                        .resize(width - width / 10, width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(appOfferBanner, new Callback() {
                            @Override
                            public void onError() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }
                        });
            }
            appOfferBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is read from the field at click time, so a later onNewIntent
                    // changes which app page opens.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app can handle the link; ignore
                    }
                    // The dialog closes whether or not the store opened; analytics errors are
                    // caught so they cannot break the click.
                    dialog.dismiss();
                    try {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

}
