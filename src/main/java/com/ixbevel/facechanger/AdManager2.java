/*
 * Holds one shared interstitial ad. load builds a fresh one from the app's ad unit id and requests
 * it, and isLoaded reports false while none is held. show displays it once and then drops it, so
 * load must run again before the next show.
 */
package com.ixbevel.facechanger;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager2 {


	private static InterstitialAd interstitialAd ;

	public static void  load(Context context){
		interstitialAd  = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getResources().getString(R.string.interestial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	public static boolean isLoaded(){
		if(interstitialAd != null)
			return interstitialAd.isLoaded();
		else
			return false;
	}


	public static void show(){
		if(interstitialAd != null) {
			interstitialAd.show();
			interstitialAd = null;
		}
	}

}
