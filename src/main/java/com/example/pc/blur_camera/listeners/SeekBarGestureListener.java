package com.example.pc.blur_camera.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.example.pc.blur_camera.Camera_Activity;

/**
 * A double tap on a bar puts it back to its starting progress. Every event of the second tap
 * raises the flag, so the bar itself never sees them.
 */
public class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Camera_Activity activity;
    private final SeekBar bar;
    /**
     * For the radius bar in the tests this is 500.
     */
    private final int startProgress;
    /**
     * One-element array shared with this bar's SeekBarTouchListener, so both read and write the
     * same flag.
     */
    private final boolean[] flag;

    public SeekBarGestureListener(Camera_Activity activity, SeekBar bar, int startProgress, boolean[] flag) {
        this.activity = activity;
        this.bar = bar;
        this.startProgress = startProgress;
        this.flag = flag;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        bar.setProgress(startProgress);
        flag[0] = true;
        return true;
    }
}
