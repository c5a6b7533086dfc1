package com.example.pc.blur_camera;

/**
 * The camera screen's display size, and the saved image that Myimageview opens at.
 */
public final class ImageSelection {
    public static int width;
    public static int height;
    /**
     * Defaults to zero, the first saved image.
     */
    public static int position;

    private ImageSelection() {
    }
}
