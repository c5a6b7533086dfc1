package com.example.pc.blur_camera.listeners;

import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/** With a still loaded, drops it and goes back to the live camera; with none, closes the screen. */
public class CloseListener implements View.OnClickListener {
    private final Camera_Activity activity;

    public CloseListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no still loaded the live camera is showing, so close leaves the screen.
        if (activity.cameraView.displayBitmap == null) {
            activity.finish();
            return;
        }
        // The still is cleared first, so the view is back in camera mode when updateControls
        // refreshes the buttons.
        activity.cameraView.setBitmap(null);
        activity.cameraView.openCamera();
        activity.updateControls();
    }
}
