/*
 * Sends each touch on the camera view first to the pinch detector, then to the drag detector, then
 * to the activity's overlay handler. Returning true consumes every event, ACTION_DOWN included, so
 * the rest of each gesture keeps arriving here; returning false on the down would keep the
 * detectors from seeing the moves that follow.
 */
package com.example.pc.blur_camera.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/** Hands each touch on the camera view to the pinch and drag detectors and shows the band. */
public class CameraTouchListener implements View.OnTouchListener {
    private final Camera_Activity activity;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CameraTouchListener(Camera_Activity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        activity.handleOverlayTouch(event);
        return true;
    }
}
