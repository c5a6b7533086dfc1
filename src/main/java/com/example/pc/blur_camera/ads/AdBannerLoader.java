/*
 * Starts a default ad request on the given banner view; the activity passed to the constructor is
 * not kept.
 */
package com.example.pc.blur_camera.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner of a screen.
 */
public final class AdBannerLoader {
    public AdBannerLoader(Activity activity) {
    }

    public void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
