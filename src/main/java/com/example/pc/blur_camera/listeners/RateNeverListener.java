/*
 * Records the never choice of the rating dialog as the boolean "ratenever" in the preferences
 * passed in.
 */
package com.example.pc.blur_camera.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.example.pc.blur_camera.Camera_Activity;

/** Never: the prompt is not shown again. */
public class RateNeverListener implements DialogInterface.OnClickListener {
    private final SharedPreferences preferences;

    public RateNeverListener(Camera_Activity activity, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees true.
        preferences.edit().putBoolean("ratenever", true).apply();
    }
}
