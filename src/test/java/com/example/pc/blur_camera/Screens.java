/*
 * Gives the Robolectric tests one shared polling loop for waiting on background work.
 */
package com.example.pc.blur_camera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: lets the main looper run until work from other threads has arrived. */
final class Screens {
    private Screens() {
    }

    /**
     * Idles the main looper before every check; it re-checks every 20 ms and fails with "timed
     * out" after 10 seconds, once a last check has also failed.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
