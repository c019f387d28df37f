/* Stand-in for the Facebook Audience Network's ad listener, whose SDK can't be had here. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
}
