/*
 * Keeps one static interstitial ad for the whole app. loadInterstitial replaces it with a newly
 * requested ad, isInterstitialLoaded reports whether it is ready, and showInterstitial shows it
 * once and clears it, so another load is needed before the next show.
 */
package com.ixbevel.facechanger;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds a single shared {@link InterstitialAd} that can be loaded and shown
 * from anywhere in the app.
 */
public class AdManager {

    /**
     * Null before the first load and again after each show; isInterstitialLoaded then returns
     * false.
     */
    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interestial_id));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

    }


    public static boolean isInterstitialLoaded(){
        return interstitialAd != null ? interstitialAd.isLoaded() : false;
    }

    public static void showInterstitial(){
        if(interstitialAd != null) {
            interstitialAd.show();
            interstitialAd = null;
        }
    }

}
