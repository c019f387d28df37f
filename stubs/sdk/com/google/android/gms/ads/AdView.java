/*
 * Stand-in for the AdMob banner (Google Mobile Ads), which can't be had here: a plain view that
 * takes the banner's settings, unused, and loads nothing, since there is no ad server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * No setAdListener here, unlike the SDK's banner.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }
}
