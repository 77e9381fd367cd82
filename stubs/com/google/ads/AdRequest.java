// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

/**
 * A request for one ad.
 */
public class AdRequest {

	/**
	 * Why a load brought no ad.
	 */
	public enum ErrorCode {
		/**
		 * Only one error code here; the library has four.
		 */
		NETWORK_ERROR
	}
}
