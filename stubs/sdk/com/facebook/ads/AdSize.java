/* Stand-in for the Facebook Audience Network's banner sizes, whose SDK can't be had here. */
package com.facebook.ads;

/**
 * Only BANNER_320_50 is defined; the SDK offers several sizes.
 */
public enum AdSize {
    BANNER_320_50
}
