// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which can't be had here: it shows no ad
// and never fails.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing, unlike the SDK, which shows a loaded ad.
     */
    public void show() {
    }
}
