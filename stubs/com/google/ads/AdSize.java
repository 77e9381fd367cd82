// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

/**
 * Size of a banner.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
