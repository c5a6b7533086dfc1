/*
 * Turns the image through the activity, then refreshes the controls.
 */
package com.example.pc.blur_camera.listeners;

import android.content.Context;
import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/** Turns the still, or the camera frames, by 90 degrees. */
public class RotateListener implements View.OnClickListener {
    private final Camera_Activity activity;

    public RotateListener(Camera_Activity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The turn comes first so that updateControls works on the turned image.
        activity.rotateImage();
        activity.updateControls();
    }
}
