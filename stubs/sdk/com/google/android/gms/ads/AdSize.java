/* Stand-in for the AdMob SDK's banner sizes (Google Mobile Ads), which can't be had here. */
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
