/*
 * Handles the rate-now button of the rating dialog; the whole action is the activity's rateApp
 * call.
 */
package com.example.pc.blur_camera.listeners;

import android.content.DialogInterface;

import com.example.pc.blur_camera.Camera_Activity;

/** Rate now: opens the store page. */
public class RatePositiveListener implements DialogInterface.OnClickListener {
    private final Camera_Activity activity;

    public RatePositiveListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rateApp();
    }
}
