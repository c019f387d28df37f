/* Stand-in for the Facebook Audience Network's ad listener, whose SDK can't be had here. */
package unnamed;

public interface FacebookAdListener {
    void onError(FacebookAd ad, FacebookAdError error);
    void onAdLoaded(FacebookAd ad);
    void onAdClicked(FacebookAd ad);
}
