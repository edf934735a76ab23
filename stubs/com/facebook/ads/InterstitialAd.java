package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's interstitial, an ad service that is not rebuilt here. A request is only
 * logged; no ad ever loads, so nothing is shown.
 */
public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Listener is discarded; unlike the real SDK, no callback ever fires.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
        Log.i("InterstitialAd", "Facebook interstitial requested: " + placementId);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
