// Stand-in for the old AdMob SDK, written for this app: it serves no ad and draws nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		// No ad is served; the view stays empty.
	}
}
