/*
 * Keeps one shared interstitial in a static field. Each loadAd call replaces it with a new ad for
 * the given unit and starts a default request on it.
 */
package com.example.pc.blur_camera;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial that Splashscreen starts loading as it opens.
 */
public final class InterstitialAdHelper {
    public static InterstitialAd interstitialAd;

    private InterstitialAdHelper() {
    }

    public static void loadAd(String adUnitId, Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
