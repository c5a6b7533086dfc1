/*
 * Closes the rating dialog and does nothing else: no preference is written and no page is opened.
 */
package com.example.pc.blur_camera.listeners;

import android.content.DialogInterface;

import com.example.pc.blur_camera.Camera_Activity;

/** Later: only closes the prompt. */
public class RateLaterListener implements DialogInterface.OnClickListener {
    public RateLaterListener(Camera_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
