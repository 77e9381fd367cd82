// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. With no ad service to reach, a load ends without an ad and show() has nothing
 * to show.
 */
public class InterstitialAd implements Ad {

	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	/**
	 * The load ends later on the main thread, so a listener set right after this call hears it.
	 */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null) {
					// Always NETWORK_ERROR; the real library requests an ad and reports receipt or
					// the actual cause.
					adListener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NETWORK_ERROR);
				}
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void show() {
	}
}
