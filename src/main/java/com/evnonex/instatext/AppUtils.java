/*
 * Holds shared string constants: preference and key names for cross promotion, ad unit
 * identifiers, and the address of the cross promotion list. Fields without final can be reassigned
 * at run time by any class, so reads elsewhere see the latest value.
 */
package com.evnonex.instatext;

public class AppUtils {

    //Firebase cross promotion utils
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";

    // admob utils
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_AD_UNIT_ID= "YOUR_ADMOB_AD_UNIT_ID";
    public static final String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_ADMOB_AD_UNIT_ID_DIALOG";
    public static final String ADMOB_AD_UNIT_ID_SHARE = "YOUR_ADMOB_AD_UNIT_ID_SHARE";
    public static String LOADING_FULLSCREEN_AD_ID = "YOUR_LOADING_FULLSCREEN_AD_ID";

    // cross promotion list: a JSON array of {"app_name", "icon_url"}
    public static String CROSS_PROMO_URL = "YOUR_CROSS_PROMO_URL";
}
