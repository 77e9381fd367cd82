// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

/**
 * An ad, as an AdListener hears of it.
 */
public interface Ad {
}
