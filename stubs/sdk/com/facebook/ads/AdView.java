/*
 * Stand-in for the Facebook Audience Network banner (com.facebook.ads.AdView), whose SDK can't be
 * had here. There is no ad server, so every load ends in the SDK's no-fill error, posted to the
 * listener on the main thread as the real SDK does.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import unnamed.FacebookAd;
import unnamed.FacebookAdError;
import unnamed.FacebookAdListener;
import unnamed.FacebookAdSize;

public class AdView extends RelativeLayout implements FacebookAd {
    private FacebookAdListener adListener;

    public AdView(Context context, String placementId, FacebookAdSize adSize) {
        super(context);
    }

    public void setAdListener(FacebookAdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onError(AdView.this, FacebookAdError.NO_FILL);
            }
        });
    }

    /** Destroys the banner. */
    public void b() {
        adListener = null;
    }
}
