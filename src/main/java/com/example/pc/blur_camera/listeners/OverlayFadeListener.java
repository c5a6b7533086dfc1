package com.example.pc.blur_camera.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.example.pc.blur_camera.Camera_Activity;

/** When the band's fade ends, the overlay is hidden and stops following the camera view. */
public class OverlayFadeListener implements Animation.AnimationListener {
    private final Camera_Activity activity;

    public OverlayFadeListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the overlay keeps its layout size for the next time it is
        // shown.
        activity.overlayView.setVisibility(View.INVISIBLE);
        // This is turned off only after the fade, so the band keeps following the camera view
        // while it fades out.
        activity.cameraView.syncEnabled = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
