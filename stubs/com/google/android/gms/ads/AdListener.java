/*
 * Stand-in for the ad SDK (not the real SDK): reaches no ad server. The listener of an ad's
 * events, with only the events that the app handles.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
