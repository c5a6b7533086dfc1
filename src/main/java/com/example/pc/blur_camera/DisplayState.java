package com.example.pc.blur_camera;

/**
 * Screen sizes stored by the launcher screens, and the flag that asks Splashscreen to show its
 * interstitial again on the next resume.
 */
public final class DisplayState {
    /**
     * All of these are zero until a launcher screen stores them.
     */
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static int resumeAdFlag;

    private DisplayState() {
    }
}
