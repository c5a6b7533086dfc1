package com.example.pc.blur_camera.model;

/**
 * One card of the home screen grid.
 */
public class HomeItem {
    /**
     * The card's caption, for example "BLUR" or "MY IMAGES".
     */
    public String title;
}
