package com.example.pc.blur_camera.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/**
 * Hands a bar's touches to its double-tap detector and shows the band while the bar is touched.
 * A touch that the double tap took (flag raised) is consumed, so the bar keeps its reset value.
 */
public class SeekBarTouchListener implements View.OnTouchListener {
    private final Camera_Activity activity;
    private final boolean[] flag;
    private final GestureDetector detector;

    public SeekBarTouchListener(Camera_Activity activity, boolean[] flag, GestureDetector detector) {
        this.activity = activity;
        this.flag = flag;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector runs first, so a double tap raises the flag before it is read below.
        detector.onTouchEvent(event);
        // The band shows for every touch on the bar, including the ones consumed below.
        activity.handleOverlayTouch(event);
        if (flag[0]) {
            flag[0] = false;
            return true;
        }
        // Returning false lets the bar handle an ordinary touch itself.
        return false;
    }
}
