// Stand-in for the ad service's banner (com.google.ads.AdView): the ad service is not rebuilt.
// It shows a plain grey banner of the requested size with the word "Ad", and fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		// The banner's dp size is turned into pixels by screen density.
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	/**
	 * This stub does nothing here, whereas the library's loadAd requests an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * The body is empty, whereas the library's destroy releases the banner.
	 */
	public void destroy() {
	}
}
