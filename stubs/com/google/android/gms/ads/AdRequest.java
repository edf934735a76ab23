package com.google.android.gms.ads;

/** Stand-in for Google's ad SDK, an ad service that is not rebuilt here. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
