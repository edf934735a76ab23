package com.facebook.ads;

/** Stand-in for Facebook's ad SDK, an ad service that is not rebuilt here. */
public class AdError {
}
