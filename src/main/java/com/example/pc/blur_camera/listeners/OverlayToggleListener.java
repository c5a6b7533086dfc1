/*
 * Flips the band overlay between hidden and half-transparent visible, discarding any fade that was
 * still running.
 */
package com.example.pc.blur_camera.listeners;

import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/** Shows or hides the band overlay. */
public class OverlayToggleListener implements View.OnClickListener {
    private final Camera_Activity activity;

    public OverlayToggleListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View overlay = activity.overlayView;
        // Stops a running fade first so the visibility chosen below is not undone by that
        // animation.
        overlay.clearAnimation();
        if (overlay.getVisibility() == View.VISIBLE) {
            overlay.setVisibility(View.INVISIBLE);
        } else {
            // A shown overlay always starts at alpha 0.5, whatever value it had before.
            overlay.setAlpha(0.5f);
            overlay.setVisibility(View.VISIBLE);
        }
    }
}
