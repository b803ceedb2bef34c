/*
 * Loads an interstitial ad in an activity that has no layout of its own. It shows the ad once
 * loaded and finishes when the user closes it.
 */
package com.elnoro.hushgallery;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ad shown after hiding files; it closes back when the user closes the ad.
 */
public class ADSActivity extends Activity {

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The ad shows as soon as it is ready, so there is no delay between loading and
				// showing.
				mInterstitialAd.show();
			}

			@Override
			public void onAdClosed() {
				// Closing the ad is the only path here that finishes the activity.
				finish();
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
