/*
 * Mutable static settings that other code reads to pick an ad network and ids, plus three helpers.
 * One helper checks connectivity. Two helpers each create a banner view and add it to a caller's
 * RelativeLayout, so the caller decides where the ad sits and whether to call them at all.
 */
package com.elrenia.halarda.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * App settings: which ad network serves banners and interstitials, the ad ids, and this app's id
 * on its server.
 */
public class Constant {
    /** Banner network: 1 StartApp, 2 AdMob, anything else none. */
    public static int bannerAdStatus = 1;
    /** Interstitial network: 1 StartApp, anything else AdMob when InterstitalAdunitID is set. */
    public static int interstitalAdStatus = 1;
    // AdMob's published sample ad units.
    public static String InterstitalAdunitID = "ca-app-pub-3940256099942544/1033173712";
    public static String BannerAdunitID = "ca-app-pub-3940256099942544/6300978111";
    public static String StartappID = "000000000";
    public static int APP_ID = 1;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline, and so does a network that exists but is still
        // connecting.
        return info != null && info.isConnected();
    }

    public static void loadStartappBannerAd(Activity activity, RelativeLayout layout) {
        layout.addView(new Banner(activity));
    }

    public static void loadAdmobBannerAd(Activity activity, RelativeLayout layout) {
        AdView adView = new AdView(activity);
        // AdMob needs the size and ad unit set before loadAd, which is why both come first and the
        // request goes last, after the view is in the layout.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BannerAdunitID);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
