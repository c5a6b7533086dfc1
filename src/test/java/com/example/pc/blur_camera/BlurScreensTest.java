/*
 * Drives the blur and shape-blur screens under Robolectric with generated stripe pictures fed in
 * through a faked picker result. Blur is judged by the brightness spread along one pixel row:
 * intact stripes give 255, smoothed ones a small number. Each test starts from an empty save
 * folder so a save can be read back as its only file. Further tests cover the pinch limits on the
 * shape size, the angle sum of the two-finger rotation detector and the static blur and saveImage
 * helpers of BlurActivity.
 */
package com.example.pc.blur_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.gesture.RotationGestureDetector;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BlurScreensTest {
    /**
     * The app's save folder; emptied before each test so onlySaved can demand exactly one file.
     */
    private final File dir = new File(BlurActivity.saveDirPath);

    @Before
    public void emptyFolder() {
        // Created first so listFiles below returns an array rather than null.
        dir.mkdirs();
        for (File file : dir.listFiles()) file.delete();
    }

    /** Black and white columns, 4 px each. */
    private static Bitmap stripes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // The colour repeats every 8 px: x 0 to 3 black, 4 to 7 white, 8 to 11 black again.
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, (x / 4) % 2 == 0 ? 0xff000000 : 0xffffffff);
        }
        return bitmap;
    }

    private static void pick(Activity activity, Bitmap picture) throws Exception {
        // The picture goes through a real PNG file because the screen receives only a file uri,
        // not a bitmap.
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen starts the picker itself on launch; the test takes that pending intent and
        // answers it with the file.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets work the result posted to the main thread finish before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the low byte (blue) of each pixel in columns fromX up to toX - 1; for these grey
     * stripes all channels match. An empty range returns -255 from the starting values.
     */
    private static int contrast(Bitmap bitmap, int fromX, int toX, int y) {
        int min = 255, max = 0;
        for (int x = fromX; x < toX; x++) {
            min = Math.min(min, bitmap.getPixel(x, y) & 0xff);
            max = Math.max(max, bitmap.getPixel(x, y) & 0xff);
        }
        return max - min;
    }

    private static Bitmap onlySaved() {
        File[] saved = new File(BlurActivity.saveDirPath).listFiles();
        // More or fewer than one file fails here, before decoding.
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /**
     * Picks stripes, checks the shown image is untouched, sets the blur amount, saves, and checks
     * that cancelling the picker on a fresh screen closes it.
     */
    @Test
    public void blurPickAmountAndSave() throws Exception {
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        pick(blur, stripes(100, 60));
        ImageView shown = blur.findViewById(R.id.blurImage);
        assertEquals(255, contrast(((BitmapDrawable) shown.getDrawable()).getBitmap(), 0, 100, 30));
        ((SeekBar) blur.findViewById(R.id.blurAmount)).setProgress(6);
        // Columns 10 to 89 keep clear of the borders; after amount 6 the spread must drop below
        // 30.
        assertTrue(contrast(((BitmapDrawable) shown.getDrawable()).getBitmap(), 10, 90, 30) < 30);
        blur.findViewById(R.id.blurSave).performClick();
        // The saved file gets a slightly looser bound of 40 than the shown image.
        assertTrue(contrast(onlySaved(), 10, 90, 30) < 40);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved Blur_"));

        BlurActivity cancelled = Robolectric.buildActivity(BlurActivity.class).setup().get();
        Intent picker = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        shadowOf(cancelled).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves nothing to edit, so the screen finishes.
        assertTrue(cancelled.isFinishing());
    }

    private static void touch(TouchImageView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal; the test only needs the position and action.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Picks stripes, selects the second shape, drags it 40 image pixels right, saves, and checks
     * where the blur landed.
     */
    @Test
    public void shapeBlurPickChooseDragAndSave() throws Exception {
        ShapeBlurActivity screen = Robolectric.buildActivity(ShapeBlurActivity.class).setup().get();
        pick(screen, stripes(200, 200));
        TouchImageView view = screen.findViewById(R.id.shapeImage);
        RecyclerView list = screen.findViewById(R.id.shapeList);
        assertEquals(ShapeBlurActivity.shapes.length, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.shapeItem).performClick();
        assertEquals(1, ShapeBlurActivity.shapeState.shapeIndex);
        // Item 1 in the list maps to shape index 1 and the raw resource b_1.
        assertEquals(R.raw.b_1, view.shapeResId);

        // Multiplying by 1 / baseScale turns 40 image pixels into view pixels, so the shape centre
        // moves from x = 100 to x = 140 in the picture.
        float scale = 1f / view.baseScale;
        float startX = view.getWidth() / 2f;
        float startY = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, startX, startY);
        touch(view, MotionEvent.ACTION_MOVE, startX + 40 * scale, startY);
        touch(view, MotionEvent.ACTION_UP, startX + 40 * scale, startY);
        // Draws the view once into a throwaway bitmap so its draw pass has run before the save.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.shapeSave).performClick();

        // The square (3/4 of the 125 px shape) now stands around x = 140, y = 100.
        Bitmap saved = onlySaved();
        // The square is about 94 px wide, so it spans x about 93 to 187 and y about 53 to 147:
        // columns 120 to 159 of row 100 lie inside and must be smoothed.
        assertTrue(contrast(saved, 120, 160, 100) < 60);
        // Columns 40 to 79 on the same row, and the same columns at row 20, lie outside the square
        // and must keep the stripes.
        assertTrue(contrast(saved, 40, 80, 100) > 200);
        assertTrue(contrast(saved, 120, 160, 20) > 200);
        // FinishedWork.imagePath holds the saved paths as a JSON array string.
        assertTrue(new JSONArray(FinishedWork.imagePath).toString().contains("ShapeBlur_"));
    }

    /**
     * Pinching out far and in far must stop the shape size at its upper bound 1200 and lower bound
     * 50.
     */
    @Test
    public void pinchSizeStaysWithinItsBounds() throws Exception {
        ShapeBlurActivity screen = Robolectric.buildActivity(ShapeBlurActivity.class).setup().get();
        pick(screen, stripes(200, 200));
        TouchImageView view = screen.findViewById(R.id.shapeImage);
        pinch(view, 40, 4000);
        assertEquals(1200, view.zoomSize);
        pinch(view, 8000, 200);
        assertEquals(50, view.zoomSize);
        // The scaled shape bitmap follows the clamped size.
        assertEquals(50, view.scaledBitmap.getWidth());
    }

    private static void pinch(TouchImageView view, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        // Both fingers stay on the line y = 160, spread evenly around x = 160; a span of 40 puts
        // them at 140 and 180.
        float c = 160;
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, c - fromSpan / 2, c));
        // Shifting 1 by 8 puts pointer index 1 into the action, marking the second finger as the
        // one going down.
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), c - fromSpan / 2, c, c + fromSpan / 2, c));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, take the span linearly from fromSpan to toSpan; step 5 of 40
            // to 4000 is 2020.
            float span = fromSpan + (toSpan - fromSpan) * i / 10;
            view.dispatchTouchEvent(fingers(t + 20 * i, MotionEvent.ACTION_MOVE, c - span / 2, c, c + span / 2, c));
        }
        view.dispatchTouchEvent(fingers(t + 300, MotionEvent.ACTION_POINTER_UP | (1 << 8), c - toSpan / 2, c, c + toSpan / 2, c));
        view.dispatchTouchEvent(fingers(t + 300, MotionEvent.ACTION_UP, c - toSpan / 2, c));
    }

    /** A touch event with a pointer, ids 0, 1, at each x, y pair. */
    private static MotionEvent fingers(long time, int action, float... xy) {
        // Pointers get ids 0 up to count - 1; an odd trailing value in xy is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time is fixed at 0; metaState and buttonState are 0, both precisions 1, and device
        // id, edge flags, source and flags 0.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Feeds the rotation detector one finger fixed at the origin and a second one turning in nine
     * 10 degree steps.
     */
    @Test
    public void rotationAngleFromTwoFingers() {
        float[] turned = new float[1];
        RotationGestureDetector detector = new RotationGestureDetector(RuntimeEnvironment.getApplication(),
                new RotationGestureDetector.RotationListener() {
                    @Override
                    public boolean onRotation(RotationGestureDetector d) {
                        // Sums whatever each callback reports, so the total is what the detector
                        // reports across all moves.
                        turned[0] += d.getAngle();
                        return true;
                    }
                });
        detector.onTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(fingers(0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 0, 100, 0));
        // The second finger goes from (100, 0) to (0, -100): a quarter turn counter-clockwise on screen.
        for (int i = 1; i <= 9; i++) {
            // Step i puts the second finger at 10 × i degrees; y is negated because screen y grows
            // downwards.
            double a = Math.toRadians(10 * i);
            detector.onTouchEvent(fingers(i, MotionEvent.ACTION_MOVE, 0, 0, (float) (100 * Math.cos(a)), (float) (-100 * Math.sin(a))));
        }
        // The reported angles must add up to 90, so a counter-clockwise turn on screen counts as
        // positive.
        assertEquals(90f, turned[0], 0.01f);
    }

    /**
     * Checks that blur keeps the picture at radius 0 and on a flat colour, that it softens an edge
     * on both sides, and that saveImage creates its folder and records the path.
     */
    @Test
    public void blurAndSaveRules() throws Exception {
        Bitmap picture = stripes(40, 10);
        Bitmap same = BlurActivity.blur(picture, 0);
        assertTrue(same.sameAs(picture));
        Bitmap grey = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        grey.eraseColor(0xff336699);
        // Averaging equal colours gives the same colour, so a flat 0xff336699 must come back
        // unchanged at radius 5.
        assertTrue(BlurActivity.blur(grey, 5).sameAs(grey));
        Bitmap edge = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 20; x++) for (int y = 0; y < 4; y++) edge.setPixel(x, y, 0xffffffff);
        edge.setPixel(0, 0, 0xff000000);
        Bitmap smoothed = BlurActivity.blur(edge, 2);
        int left = smoothed.getPixel(9, 1) & 0xff;
        int right = smoothed.getPixel(10, 1) & 0xff;
        // Columns 9 and 10 sit on each side of the edge; both must move off their ends while
        // keeping their order.
        assertTrue(left > 0 && left < right && right < 255);

        // Starts from an empty JSON array so index 0 below must be this save.
        FinishedWork.imagePath = "[]";
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The folder "new" does not exist yet; saveImage has to create it.
        File file = BlurActivity.saveImage(RuntimeEnvironment.getApplication(), grey, new File(cache, "new"), "x.jpg");
        assertEquals(new File(cache, "new/x.jpg"), file);
        // Width 30 read back shows the file is a readable image of the grey bitmap.
        assertEquals(30, BitmapFactory.decodeFile(file.getPath()).getWidth());
        assertEquals(file.getPath(), new JSONArray(FinishedWork.imagePath).getString(0));
    }
}
