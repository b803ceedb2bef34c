/*
 * Owns one banner AdView inside a given layout together with its close button. CreateAds adds the
 * view and requests an ad; only the load callback makes the layout and button visible and sets
 * isLoaded. DestroyAds removes and destroys the view and hides both again, so the pair can be
 * called repeatedly.
 */
package com.elnoro.classes;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner of the gallery and the viewer. The layout and its close button show only once an ad
 * has loaded.
 */
public class myAdMobClass {

	private Activity mActivity;
	private LinearLayout mLayout;
	private ImageButton mBtnClose;
	private AdView mAdView = null;
	private boolean m_isLoaded = false;

	public myAdMobClass(Activity activity, LinearLayout layout, ImageButton btnClose) {
		mActivity = activity;
		mLayout = layout;
		mBtnClose = btnClose;
	}

	// Makes the banner once; later calls keep the one already there.
	public void CreateAds() {
		// The guard keeps a second AdView from being added beside the first when CreateAds runs
		// again, for example on every resume.
		if (mAdView != null)
			return;
		mAdView = new AdView(mActivity);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				m_isLoaded = true;
				mLayout.setVisibility(View.VISIBLE);
				mBtnClose.setVisibility(View.VISIBLE);
			}
		});
		// The view is attached before the request, but the layout stays at whatever visibility it
		// already had until onAdLoaded switches it on.
		mLayout.addView(mAdView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	public boolean isLoaded() {
		return m_isLoaded;
	}

	public void DestroyAds() {
		if (mAdView != null) {
			mLayout.removeView(mAdView);
			mAdView.destroy();
			mAdView = null;
		}
		// These run even when no banner exists, so DestroyAds may be called before CreateAds, and
		// afterwards isLoaded is false until a new ad loads.
		m_isLoaded = false;
		mLayout.setVisibility(View.GONE);
		mBtnClose.setVisibility(View.GONE);
	}
}
