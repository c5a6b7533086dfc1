/*
 * Launches the splash screen and the home screen under Robolectric and checks that the splash has
 * its start view and that the home grid shows exactly four cards with fixed titles in order.
 */
package com.example.pc.blur_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.blurcamera.blurimageeffectforphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherAndHomeScreenStart() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.start));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's pending tasks so the grid has laid out its children before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        String[] titles = {"BLUR", "SHAPE BLUR", "CAMERA LIVE", "MY IMAGES"};
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txttitle)).getText().toString());
        }
    }
}
