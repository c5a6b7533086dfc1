/*
 * Turns each pinch step into a new radius bar value by multiplying the current progress by that
 * step's scale factor.
 */
package com.example.pc.blur_camera.listeners;

import android.view.ScaleGestureDetector;

import com.example.pc.blur_camera.Camera_Activity;

/** A pinch on the camera view widens or narrows the sharp band. */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final Camera_Activity activity;

    public ScaleListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The floor of 1 stops a bar at 0 from sticking: 0 × 1.5 stays 0, but 1 × 1.5 rounds to 2.
        int progress = Math.max(1, activity.radiusBar.getProgress());
        // setProgress clamps to the bar's range; for example 200 × 1.1 gives 220.
        activity.radiusBar.setProgress(Math.round(progress * detector.getScaleFactor()));
        return true;
    }
}
