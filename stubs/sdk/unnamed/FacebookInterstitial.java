/*
 * Stand-in for the Facebook Audience Network's interstitial, whose SDK can't be had here. With no
 * ad server no ad ever loads, so isAdLoaded stays false.
 */
package unnamed;

import android.content.Context;

public class FacebookInterstitial implements FacebookAd {
    private boolean loaded;

    public FacebookInterstitial(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
    }

    public void destroy() {
        loaded = false;
    }
}
