// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no ads shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		// Loaded at once, unlike the SDK, which loads over the network later.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Showing uses the loaded ad up. */
	public void show() {
		loaded = false;
	}
}
