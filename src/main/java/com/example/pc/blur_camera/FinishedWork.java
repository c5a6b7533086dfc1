package com.example.pc.blur_camera;

/**
 * JSON array text of the paths of the images saved while the app runs; MyImage lists them.
 */
public final class FinishedWork {
    /**
     * Starts as an empty array; BlurActivity.saveImage appends each saved path.
     */
    public static String imagePath = "[]";

    private FinishedWork() {
    }
}
