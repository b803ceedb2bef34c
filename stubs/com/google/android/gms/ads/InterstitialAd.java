/*
 * Stand-in for the ad SDK (not the real SDK): reaches no ad server. The full-screen ad is a plain
 * dialog with the word "Ad"; closing it tells the listener that the ad closed.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/** Tells the listener that the ad loaded on the next turn of the main thread. */
	public void loadAd(AdRequest request) {
		// Needs no ad unit ID, unlike the SDK, which throws when loadAd runs before one is set.
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onAdLoaded();
			}
		});
	}

	public void show() {
		TextView ad = new TextView(mContext);
		ad.setText("Ad");
		ad.setTextSize(48);
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.DKGRAY);
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (mListener != null)
					mListener.onAdClosed();
			}
		});
		dialog.show();
	}
}
