// Stand-in for the StartApp SDK's interstitial, which can't be had here: it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    /**
     * Shows nothing, unlike StartApp's interstitial call.
     */
    public static void showAd(Context context) {
    }
}
