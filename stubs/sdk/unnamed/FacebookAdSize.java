/* Stand-in for the Facebook Audience Network's banner sizes, whose SDK can't be had here. */
package unnamed;

public enum FacebookAdSize {
    BANNER_320_50
}
