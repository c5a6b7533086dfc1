/*
 * Chooses its mode by whether the camera view holds a still. Without one it plays the shutter
 * sound, fades the flash view out over 300 ms and, if a preview frame exists, makes that frame the
 * still and closes the camera. With a still it renders the effect and hands the result and a file
 * name to saveAndShow.
 */
package com.example.pc.blur_camera.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;

import com.example.pc.blur_camera.BlurActivity;
import com.example.pc.blur_camera.Camera_Activity;
import com.example.pc.blur_camera.Customecamera;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo and save. In camera mode the newest frame becomes the still, with the shutter sound and a
 * flash; with a still, the effect is rendered at full size and saved as JPEG into saveDir.
 */
public class ShutterListener implements View.OnClickListener {
    private final Camera_Activity activity;
    private final MediaActionSound sound;
    private final View flashView;
    private final Context context;

    public ShutterListener(Camera_Activity activity, MediaActionSound sound, View flashView, Context context) {
        this.activity = activity;
        this.sound = sound;
        this.flashView = flashView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Customecamera camera = activity.cameraView;
        if (camera.displayBitmap == null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
            flashView.setVisibility(View.VISIBLE);
            flashView.setAlpha(1f);
            flashView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Leaves the flash view invisible rather than only at alpha 0.
                    flashView.setVisibility(View.INVISIBLE);
                }
            });
            // Sound and flash have already run; without a frame the camera stays open and the mode
            // does not change.
            if (camera.lastFrame == null) return;
            camera.setBitmap(camera.lastFrame);
            camera.closeCamera();
            activity.updateControls();
            return;
        }
        // Renders from sourceBitmap, so the saved file has the picked image's size, as the 400 px
        // wide save in the camera test shows.
        Bitmap result = camera.renderEffect(camera.sourceBitmap);
        // Without a saved name, the name comes from the current time; Locale.US keeps its digits
        // ASCII in any device language.
        String name = activity.savedName != null ? activity.savedName + "_tiltshift.jpg"
                : "TiltShift_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        BlurActivity.saveAndShow(context, result, activity.saveDir, name);
    }
}
