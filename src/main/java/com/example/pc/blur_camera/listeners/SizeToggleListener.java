/*
 * Flips the downscale flag, then rebuilds the shown still from sourceBitmap under the new setting.
 */
package com.example.pc.blur_camera.listeners;

import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/** Switches between the downscaled and the full-size still. */
public class SizeToggleListener implements View.OnClickListener {
    private final Camera_Activity activity;

    public SizeToggleListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cameraView.downscaleEnabled = !activity.cameraView.downscaleEnabled;
        // With maxDimension 100, a 300 × 200 still shows 100 wide, then 300 after one click, then
        // 67 high after the next.
        activity.cameraView.setBitmap(activity.cameraView.sourceBitmap);
        activity.updateControls();
    }
}
