// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * A banner: an empty view of the banner's size, since no ad service is reached here.
 */
public class AdView extends View implements Ad {

	private final AdSize adSize;

	/**
	 * adUnitId is ignored here, while the library uses it to request ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float densidade = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.largura * densidade), widthMeasureSpec),
				resolveSize((int) (adSize.altura * densidade), heightMeasureSpec));
	}

	/**
	 * With no ad service to reach, the load brings nothing.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
