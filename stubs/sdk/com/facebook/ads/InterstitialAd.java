/*
 * Stand-in for the Facebook Audience Network's interstitial, whose SDK can't be had here. With no
 * ad server no ad ever loads, so isAdLoaded stays false and there is nothing to show.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * No setAdListener, unlike the SDK, so no listener hears of loads.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
