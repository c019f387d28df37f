/* Stand-in for the Facebook Audience Network's ad type, whose SDK can't be had here. */
package com.facebook.ads;

public interface Ad {
}
