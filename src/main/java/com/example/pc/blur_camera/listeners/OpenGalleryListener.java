/*
 * Starts the system content picker limited to images and waits for its result.
 */
package com.example.pc.blur_camera.listeners;

import android.content.Intent;
import android.view.View;

import com.example.pc.blur_camera.Camera_Activity;

/** Opens the image picker; Camera_Activity.onActivityResult takes request code 7. */
public class OpenGalleryListener implements View.OnClickListener {
    private final Camera_Activity activity;

    public OpenGalleryListener(Camera_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity matches this 7 when the picked image comes back, so changing it here alone
        // would leave the pick unhandled.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 7);
    }
}
