package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's interstitial, an ad service that is not rebuilt here. A request is only
 * logged; no ad ever loads, so nothing is shown.
 */
public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Listener is discarded; unlike the real SDK, no callback ever fires.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "AdMob interstitial requested: " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
