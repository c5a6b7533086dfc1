package com.example.pc.blur_camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.blurcamera.blurimageeffectforphoto.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BLUR: blurs a picked photo by the amount on the bar and saves it. Also holds the blur and save
 * routines that every editing screen uses.
 */
public class BlurActivity extends Activity {
    /** The folder where the app saves and lists its images, the one Splashscreen creates. */
    public static String saveDirPath = Environment.getExternalStorageDirectory() + "/" + "Blur Camera";
    /**
     * Request code matched in onActivityResult; ShapeBlurActivity picks with 2.
     */
    static final int PICK_IMAGE = 1;
    /** Each blur runs the box filter this many times over rows and columns. */
    private static final int PASSES = 2;

    ImageView imageView;
    SeekBar amountBar;
    Bitmap photo;
    Bitmap shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        imageView = (ImageView) findViewById(R.id.blurImage);
        amountBar = (SeekBar) findViewById(R.id.blurAmount);
        amountBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showBlurred();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.blurSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does nothing until a photo has been picked and blurred at least once.
                if (shown == null) return;
                saveAndShow(BlurActivity.this, shown, new File(saveDirPath), "Blur_" + System.currentTimeMillis() + ".jpg");
            }
        });
        // The picker opens straight away. Cancelling it, or picking something unreadable, closes
        // this screen.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        Bitmap picked = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            picked = decodeFitted(this, data);
        }
        // A cancelled pick, missing data or an undecodable image all leave nothing to show, so the
        // screen finishes.
        if (picked == null) {
            finish();
            return;
        }
        photo = picked;
        showBlurred();
    }

    private void showBlurred() {
        if (photo == null) return;
        // Each blur starts again from the unblurred photo, so moving the bar never stacks blurs.
        // It runs on the UI thread at every bar change.
        shown = blur(photo, amountBar.getProgress());
        imageView.setImageBitmap(shown);
    }

    /** Decodes the picked image, scaled down to fit the screen; null when it can't be read. */
    static Bitmap decodeFitted(Activity activity, Intent data) {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) return null;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The scale is capped at 1, so small images are never enlarged. Example: a 4000x3000 image
        // on a 1080x1920 screen gives min(0.27, 0.64) = 0.27, which is 1080x810.
        float scale = Math.min(1f, Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                (float) metrics.heightPixels / bitmap.getHeight()));
        // The decoded bitmap itself is returned when it already fits.
        if (scale >= 1f) return bitmap;
        // Math.max(1, ...) keeps a very thin image at least one pixel on each side.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * A blurred copy of the bitmap: a box filter of the given radius in pixels over rows, then
     * columns, run PASSES times, edges clamped. Radius 0 gives an unchanged copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Always a mutable ARGB_8888 copy: the source is never changed, and setPixels below needs
        // a mutable bitmap.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0) return result;
        // Two buffers are needed because boxBlur must not read and write the same array.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < PASSES; pass++) {
            // Rows: lines of w pixels, step 1, w apart, written into temp.
            boxBlur(pixels, temp, w, h, radius, 1, w);
            // Columns read temp and write back into pixels, so every pass ends in pixels.
            boxBlur(temp, pixels, h, w, radius, w, 1);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One box-filter pass along lines of length n (step apart), lines lineStep apart; in and out
     * must differ.
     */
    private static void boxBlur(int[] in, int[] out, int n, int lines, int radius, int step, int lineStep) {
        // Example: radius 3 averages a window of 7 pixels.
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the running sums with the window centred on pixel 0. Positions past an edge
            // repeat the edge pixel.
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + clamp(k, n) * step];
                // The unsigned shift keeps a high alpha byte from going negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < n; i++) {
                // Written before sliding; integer division truncates each average.
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window: drops pixel i-radius and adds i+radius+1. Each pixel costs
                // the same whatever the radius.
                int leaving = in[base + clamp(i - radius, n) * step];
                int entering = in[base + clamp(i + radius + 1, n) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }

    /** Saves through saveImage and names the file, or the failure, in a toast. */
    public static void saveAndShow(Context context, Bitmap bitmap, File dir, String name) {
        try {
            File file = saveImage(context, bitmap, dir, name);
            Toast.makeText(context, "Saved " + file.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as JPEG into dir under name, has the media scanner index it, and adds its
     * path to FinishedWork.imagePath.
     */
    public static File saveImage(Context context, Bitmap bitmap, File dir, String name) throws IOException {
        // Makes the folder, with any parents, on first save.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The scan is asynchronous, and no callback is given.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        try {
            // Appends to the JSON text. If the text does not parse, the list restarts with only
            // this file.
            JSONArray saved = new JSONArray(FinishedWork.imagePath);
            saved.put(file.getPath());
            FinishedWork.imagePath = saved.toString();
        } catch (JSONException e) {
            FinishedWork.imagePath = new JSONArray().put(file.getPath()).toString();
        }
        return file;
    }
}
