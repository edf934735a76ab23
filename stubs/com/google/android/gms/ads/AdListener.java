package com.google.android.gms.ads;

/** Stand-in for Google's ad SDK, an ad service that is not rebuilt here. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
