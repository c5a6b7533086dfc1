package com.example.pc.blur_camera.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.pc.blur_camera.Camera_Activity;

/** A vertical drag on the camera view moves the sharp band with the finger. */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Camera_Activity activity;

    public GestureListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        int height = activity.cameraView.getHeight();
        // Before layout the height is 0, and the step below would divide by it.
        if (height == 0) return false;
        // The bar's 0 to max spans the whole height, top to bottom.
        int max = activity.yPositionBar.getMax();
        // distanceY is the previous y minus the current y, so a downward drag is negative and
        // raises progress. With max 1000 and height 2000, a 40 px drag down adds 20.
        activity.yPositionBar.setProgress(activity.yPositionBar.getProgress() - Math.round(distanceY * max / height));
        return true;
    }
}
