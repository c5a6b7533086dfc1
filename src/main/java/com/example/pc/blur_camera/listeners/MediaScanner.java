/*
 * Collects every entry of the save folder and hands all their paths to the media scanner in one
 * request, without waiting for a result.
 */
package com.example.pc.blur_camera.listeners;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.example.pc.blur_camera.BlurActivity;

import java.io.File;

/** Has the media scanner index the images in the app's save folder. */
public final class MediaScanner {
    private MediaScanner() {
    }

    public static void scan(Context context) {
        File[] files = new File(BlurActivity.saveDirPath).listFiles();
        // listFiles returns null when the folder is missing or unreadable; that case and an empty
        // folder both return before the scanner is asked.
        if (files == null || files.length == 0) return;
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
