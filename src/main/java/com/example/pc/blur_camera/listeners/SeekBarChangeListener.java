/*
 * Calls the activity's updateControls on each progress change of any bar it is attached to.
 */
package com.example.pc.blur_camera.listeners;

import android.widget.SeekBar;

import com.example.pc.blur_camera.Camera_Activity;

/** A change of any effect bar applies all of them. */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final Camera_Activity activity;

    public SeekBarChangeListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateControls();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
