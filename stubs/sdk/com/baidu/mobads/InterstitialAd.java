// Stand-in for the Baidu ad SDK's interstitial (an ad service, not rebuilt): no network. loadAd() makes
// an ad ready at once; showAd() presents and dismisses it, after which it is no longer ready.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	private final String adPlaceId;
	private InterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Context context, String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		if (listener != null)
			listener.onAdReady();
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		if (!ready)
			return;
		ready = false;
		if (listener != null) {
			listener.onAdPresent();
			listener.onAdDismissed();
		}
	}
}
