package com.example.pc.blur_camera;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * An ad listener that keeps the context of the screen that loads the ad.
 */
public class BaseAdListener extends AdListener {
    /**
     * Subclasses reach the screen that loaded the ad through this; it is set once and never
     * replaced.
     */
    protected final Context context;

    public BaseAdListener(Context context) {
        this.context = context;
    }
}
