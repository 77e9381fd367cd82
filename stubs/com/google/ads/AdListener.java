// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

/**
 * Hears how an ad's load ends and what the user does with it.
 */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
