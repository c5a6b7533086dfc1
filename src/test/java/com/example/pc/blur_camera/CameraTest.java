/*
 * Exercises the tilt-shift camera screen under Robolectric with one faked back camera. It covers
 * picking and saving a still, freezing a live preview frame, rotating, switching the size, keeping
 * the still when the phone turns, resetting a bar by double tap, closing, the rating prompt's
 * schedule and the colour, blur-amount and NV21 helpers of Customecamera. Saved output is judged
 * by the brightness spread across a row of black and white stripes.
 */
package com.example.pc.blur_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.blurcamera.blurimageeffectforphoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final File dir = new File(BlurActivity.saveDirPath);

    @Before
    public void backCamera() {
        // A default CameraInfo faces back; without an entry the screen would have no camera to
        // open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        dir.mkdirs();
        // Emptying the save folder lets a test count exactly the files it saved.
        for (File file : dir.listFiles()) file.delete();
    }

    private static Camera_Activity open() {
        // setup runs the activity through create, start and resume, so the camera is already open.
        return Robolectric.buildActivity(Camera_Activity.class).setup().get();
    }

    /** Picks a picture of black and white columns, 4 px each, through the open button. */
    private static void pick(Camera_Activity camera, int width, int height) throws Exception {
        Bitmap stripes = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) stripes.setPixel(x, y, (x / 4) % 2 == 0 ? 0xff000000 : 0xffffffff);
        }
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Goes through the open button, so the intent checked below is the one OpenGalleryListener
        // starts; the main looper is not idled here.
        camera.findViewById(R.id.open).performClick();
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static int rowContrast(Bitmap bitmap, int y) {
        int min = 255, max = 0;
        // Skips 8 columns at each edge and reads the blue byte; the stripes keep all channels
        // equal.
        for (int x = 8; x < bitmap.getWidth() - 8; x++) {
            int value = bitmap.getPixel(x, y) & 0xff;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return max - min;
    }

    /**
     * Picks a 400 × 300 still, sets the band to the middle, saves, and checks that only the middle
     * row keeps its stripes.
     */
    @Test
    public void pickedImageIsSavedWithASharpBandAndSmoothedFarRows() throws Exception {
        Camera_Activity camera = open();
        pick(camera, 400, 300);
        // With a still, save and size appear and the photo button is hidden.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.photo).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.size).getVisibility());
        camera.yPositionBar.setProgress(500);
        camera.radiusBar.setProgress(200);
        camera.saturationBar.setProgress(0);
        camera.findViewById(R.id.save).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        // The save is full width even though the shown still may be downscaled.
        assertEquals(400, result.getWidth());
        // Row 150 is inside the sharp band and keeps the full contrast.
        assertTrue(rowContrast(result, 150) > 200);
        // Rows 5 and 295 lie far from the band and must be smoothed below 40.
        assertTrue(rowContrast(result, 5) < 40);
        assertTrue(rowContrast(result, 295) < 40);
    }

    /**
     * Sends one preview frame, then presses the shutter and checks the screen switches to still
     * mode.
     */
    @Test
    public void aLiveFrameAndTheShutterGiveAStill() {
        Camera_Activity activity = open();
        Camera camera = activity.cameraView.camera;
        assertNotNull(camera);
        assertEquals(View.GONE, activity.findViewById(R.id.size).getVisibility());
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(40, 30);
        camera.setParameters(parameters);
        // NV21 needs width × height × 3 / 2 bytes: 40 × 30 × 3 / 2 = 1800.
        shadowOf(camera).invokePreviewCallback(new byte[40 * 30 * 3 / 2]);
        // Compares only the pixel count, 1200, so a frame turned to 30 × 40 also passes.
        assertEquals(40 * 30, activity.cameraView.lastFrame.getWidth() * activity.cameraView.lastFrame.getHeight());
        activity.findViewById(R.id.photo).performClick();
        assertNotNull(activity.cameraView.displayBitmap);
        // The shutter closes the camera once the frame has become the still.
        assertNull(activity.cameraView.camera);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void rotateTurnsTheStill() throws Exception {
        Camera_Activity camera = open();
        pick(camera, 400, 300);
        camera.findViewById(R.id.rotate).performClick();
        // A quarter turn swaps the sides: 400 × 300 becomes 300 × 400.
        assertEquals(300, camera.cameraView.displayBitmap.getWidth());
        assertEquals(400, camera.cameraView.displayBitmap.getHeight());
    }

    @Test
    public void sizeSwitchFitsALargeStillToMaxDimension() throws Exception {
        int max = Customecamera.maxDimension;
        // maxDimension is static, so it is restored in finally to keep other tests unaffected.
        Customecamera.maxDimension = 100;
        try {
            Camera_Activity camera = open();
            pick(camera, 300, 200);
            // The longer side is fitted to 100.
            assertEquals(100, camera.cameraView.displayBitmap.getWidth());
            camera.findViewById(R.id.size).performClick();
            assertEquals(300, camera.cameraView.displayBitmap.getWidth());
            camera.findViewById(R.id.size).performClick();
            // Back in downscaled mode: 200 × 100 / 300 is 66.7, rounded to 67.
            assertEquals(67, camera.cameraView.displayBitmap.getHeight());
        } finally {
            Customecamera.maxDimension = max;
        }
    }

    @Test
    public void turningThePhoneKeepsTheStill() throws Exception {
        ActivityController<Camera_Activity> controller = Robolectric.buildActivity(Camera_Activity.class).setup();
        Camera_Activity camera = controller.get();
        pick(camera, 40, 30);
        Bitmap still = camera.cameraView.displayBitmap;
        Configuration landscape = new Configuration(camera.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = camera.getResources().getConfiguration().screenWidthDp;
        // The same configuration with orientation and the dp sizes swapped.
        controller.configurationChange(landscape);
        // The activity is not recreated, so the very same still bitmap stays shown.
        assertSame(camera, controller.get());
        assertSame(still, controller.get().cameraView.displayBitmap);
    }

    /**
     * Two taps 40 ms apart on a bar set to 900 must put it back to its start value 500 and carry
     * that to the view.
     */
    @Test
    public void doubleTapResetsABar() {
        Camera_Activity camera = open();
        SeekBar bar = camera.radiusBar;
        bar.setProgress(900);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Down, up, down, up at the same point, each event 40 ms after the last.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, actions[i], 10, 10, 0));
        }
        assertEquals(500, bar.getProgress());
        // The reset must reach the view too, whose blur radius becomes 0.125.
        assertEquals(0.125f, camera.cameraView.blurRadius, 1e-6);
    }

    @Test
    public void closeDropsTheStillThenClosesTheScreen() throws Exception {
        Camera_Activity camera = open();
        pick(camera, 40, 30);
        camera.findViewById(R.id.close).performClick();
        assertNull(camera.cameraView.displayBitmap);
        // The first click drops the still and reopens the camera; only the second one closes the
        // screen.
        assertNotNull(camera.cameraView.camera);
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.close).performClick();
        assertTrue(camera.isFinishing());
    }

    /**
     * Checks the rating prompt stays hidden early, appears on the third start, and never returns
     * after the never button.
     */
    @Test
    public void ratePromptOnTheThirdSessionNotAfterNever() {
        // The prompt's counters live in the preferences file named after Camera_Activity's class
        // name.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Camera_Activity.class.getName(), Context.MODE_PRIVATE);
        // With starts seeded at 1, this open alone must not show the prompt.
        prefs.edit().putLong("starts", 1).apply();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Rewinds the stored start time to 0 before the third open, which must now show the
        // prompt.
        prefs.edit().putLong("starttime", 0).apply();
        open();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        // The neutral button is the never choice; it must set ratenever.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the click and the dialog's posted work finish before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("ratenever", false));
        ShadowAlertDialog.reset();
        // Clearing both stored times leaves only ratenever to keep the prompt away.
        prefs.edit().putLong("starttime", 0).putLong("ratetime", 0).apply();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Checks adjustColour, blurAmount and nv21ToBitmap on fixed inputs.
     */
    @Test
    public void effectRules() {
        Customecamera view = new Customecamera(RuntimeEnvironment.getApplication());
        view.offsetZ = 0f;
        view.intensity = 1f;
        // With offsetZ 0 and intensity 1 the colour passes unchanged.
        assertEquals(0xff3c7896, view.adjustColour(0xff3c7896));
        view.intensity = 0f;
        // Intensity 0 gives mid grey 0x808080 for any input.
        assertEquals(0xff808080, view.adjustColour(0xff3c7896));
        view.intensity = 1f;
        view.offsetZ = 1f;
        int saturated = view.adjustColour(0xff3c7896);
        // offsetZ 1 raises saturation: blue rises above 0x96 and red drops below 0x3c.
        assertTrue((saturated & 0xff) > 0x96 && ((saturated >> 16) & 0xff) < 0x3c);

        assertEquals(0f, Customecamera.blurAmount(0f, 100), 0f);
        assertEquals(0.5f, Customecamera.blurAmount(12.5f, 100), 1e-6);
        // 0 gives 0, 12.5 gives 0.5, and 80 already reaches the top value 1.
        assertEquals(1f, Customecamera.blurAmount(80f, 100), 0f);

        byte[] grey = new byte[4 * 2 * 3 / 2];
        java.util.Arrays.fill(grey, (byte) 128);
        // Y, U and V all at 128 make a neutral mid grey in the corner pixel (3, 1).
        assertEquals(0xff808080, Customecamera.nv21ToBitmap(grey, 4, 2).getPixel(3, 1));
        // A buffer shorter than 4 × 2 × 3 / 2 = 12 bytes yields null.
        assertNull(Customecamera.nv21ToBitmap(new byte[5], 4, 2));
    }
}
