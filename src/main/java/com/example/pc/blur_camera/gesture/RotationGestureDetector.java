/*
 * Keeps the ids of the first two pointers and the angle of the line between them at the last
 * event; each move reports the change since then through getAngle and the listener. The gesture
 * ends when either tracked pointer lifts, and a finger that comes down after that is not tracked
 * until a new ACTION_DOWN.
 */
package com.example.pc.blur_camera.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the first two pointers and reports, on each move while both are down, the angle the
 * line between them turned since the previous event, in degrees, counter-clockwise on screen
 * positive.
 */
public class RotationGestureDetector {
    private static final int NONE = -1;

    private final RotationListener listener;
    private int firstId = NONE;
    private int secondId = NONE;
    /**
     * Angle in degrees, from lineAngle, of the first-to-second pointer line at the previous event.
     */
    private float lastLineAngle;
    private float angle;

    public RotationGestureDetector(Context context, RotationListener listener) {
        this.listener = listener;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstId = event.getPointerId(0);
                secondId = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored while two are tracked, and a second finger is taken
                // only after a first.
                if (secondId == NONE && firstId != NONE) {
                    secondId = event.getPointerId(event.getActionIndex());
                    // Seeds the reference, so the first move reports only the turn since this
                    // finger landed.
                    lastLineAngle = lineAngle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Both tracked pointers must still be in the event; findPointerIndex gives -1 for
                // an id that is gone.
                if (firstId != NONE && secondId != NONE
                        && event.findPointerIndex(firstId) >= 0 && event.findPointerIndex(secondId) >= 0) {
                    float current = lineAngle(event);
                    float turned = current - lastLineAngle;
                    // Keeps the step within -180..180 across the atan2 seam: going from 170 to
                    // -170 gives -340, reported as 20.
                    if (turned > 180f) turned -= 360f;
                    else if (turned < -180f) turned += 360f;
                    lastLineAngle = current;
                    angle = turned;
                    listener.onRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                // Lifting an untracked pointer leaves the gesture going.
                if (id == firstId || id == secondId) {
                    firstId = NONE;
                    secondId = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = NONE;
                secondId = NONE;
                break;
        }
        // Claims every event, tracked or not.
        return true;
    }

    private float lineAngle(MotionEvent event) {
        int first = event.findPointerIndex(firstId);
        int second = event.findPointerIndex(secondId);
        // Screen y grows downwards, so it is negated for a counter-clockwise angle.
        return (float) Math.toDegrees(Math.atan2(event.getY(first) - event.getY(second),
                event.getX(second) - event.getX(first)));
    }

    /** Hears each turn of the two pointers. */
    public abstract static class RotationListener {
        public abstract boolean onRotation(RotationGestureDetector detector);
    }
}
