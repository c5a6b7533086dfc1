/*
 * Points Splashscreen at a freshly started catalog server, then opens whichever activity the
 * merged manifest marks as launcher, handing it the launch intent. It waits until the ad grid has
 * rows and gives icons a fixed extra time to arrive. It then walks the window's view tree to print
 * its texts and draws the whole decor view into a bitmap. The server stays open, inside
 * try-with-resources, until all of this and a final looper idle are done.
 */
package com.example.pc.blur_camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blurcamera.blurimageeffectforphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import catalog.CatalogServer;

/**
 * The README's start command, not part of the test run: starts the catalog stand-in, launches the
 * manifest's launcher activity under Robolectric, prints the texts on its screen and writes
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        try (CatalogServer server = new CatalogServer()) {
            Splashscreen.productsUrl = server.productsUrl();
            Splashscreen.imageBaseUrl = server.imageBaseUrl();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Asks the package manager for this package's ACTION_MAIN/CATEGORY_LAUNCHER activities
            // and takes the first; with none, get(0) throws IndexOutOfBoundsException.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            // The class is loaded by name and checked with asSubclass, which throws
            // ClassCastException if it is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
            Screens.waitFor(() -> grid.getChildCount() > 0);
            // Nothing signals when the icons finish downloading, so this loop just keeps idling
            // the main looper for 1.5 more seconds.
            long iconsBy = System.currentTimeMillis() + 1500;
            Screens.waitFor(() -> System.currentTimeMillis() > iconsBy);
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // Sized from the laid-out decor view; a zero width or height makes createBitmap throw
            // IllegalArgumentException.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, and the target folder must already
            // exist.
            try (OutputStream out = new FileOutputStream("target/launcher.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/launcher.png");
            // Runs work posted during drawing while the server is still up; the server closes when
            // the try block ends.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks depth-first in child order. An invisible or gone view skips its whole subtree, and
     * every TextView with text, buttons included, prints one line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
