// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * A banner: an empty view, since no ad service is reached here.
 */
public class AdView extends View implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * With no ad service to reach, the load brings nothing.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
