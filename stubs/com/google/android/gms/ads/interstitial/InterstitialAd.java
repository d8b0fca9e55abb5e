/*
 * Unlike the SDK, load succeeds synchronously and show() only logs.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads interstitial, whose SDK can't be built here: load hands
 * over an ad at once, and show() logs that the interstitial was shown instead of showing one.
 */
public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "Interstitial shown: " + adUnitId);
    }
}
