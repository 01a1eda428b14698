package com.ads.banner;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the app's banner-ad helper (an ad service, not rebuilt here). It keeps the banner
 * view it is given and loads no ad; the screens' lifecycle calls do nothing.
 */
public class AdManager {
	final Context context;
	final AdView adView;

	public AdManager(Context context, AdView adView) {
		this.context = context;
		this.adView = adView;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
