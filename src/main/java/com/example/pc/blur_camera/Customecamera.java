package com.example.pc.blur_camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.blurcamera.blurimageeffectforphoto.R;

import java.io.IOException;

/**
 * Shows the live back-camera frames, or a loaded still, with the tilt-shift effect: a sharp band
 * centred at offsetY (-1 top to 1 bottom) with blurRadius (fraction of the height) as its half
 * height, blur growing with the distance outside it, then extra saturation offsetZ and contrast
 * intensity. The effect is computed in plain Java on pixels.
 */
public class Customecamera extends View implements Camera.PreviewCallback {
    /** The longest side of a still while downscaleEnabled. */
    public static int maxDimension = 1024;
    /** The strongest blur radius, as a fraction of the picture's height. */
    static final float MAX_BLUR = 0.02f;
    /** How far outside the band, as a fraction of the height, the strongest blur is reached. */
    static final float BLUR_RAMP = 0.25f;
    /** Blur steps between sharp and strongest; rows between two steps mix them. */
    static final int LEVELS = 4;

    /**
     * -1 puts the band at the top, 0 in the middle, 1 at the bottom.
     */
    public float offsetY;
    public float blurRadius;
    public float offsetZ;
    public float intensity = 1f;
    public Bitmap sourceBitmap;
    public Bitmap displayBitmap;
    /** The newest camera frame, turned by displayRotation. */
    public Bitmap lastFrame;
    public boolean downscaleEnabled = true;
    public boolean syncEnabled;
    public int displayRotation;
    public Camera camera;
    /** Where the picture was last drawn in this view. */
    final RectF pictureRect = new RectF();
    private SurfaceTexture previewTexture;
    private Bitmap rendered;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Customecamera(Context context) {
        super(context);
    }

    public Customecamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a still (null goes back to camera mode) and redraws. */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The unscaled original stays in sourceBitmap; the effect works on displayBitmap.
        displayBitmap = bitmap != null && downscaleEnabled ? fit(bitmap, maxDimension) : bitmap;
        requestRender();
    }

    static Bitmap fit(Bitmap bitmap, int max) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returned as it is when it already fits. Example: 4000x3000 with max 1024 scales by 0.256
        // to 1024x768.
        if (longest <= max) return bitmap;
        float scale = (float) max / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Recomputes the effect on the still, or on the newest frame in camera mode, and redraws. */
    public void requestRender() {
        // A loaded still takes priority over camera frames.
        Bitmap picture = displayBitmap != null ? displayBitmap : lastFrame;
        rendered = picture == null ? null : renderEffect(picture);
        invalidate();
    }

    /** The tilt-shift effect on a copy of picture, at its own size. */
    public Bitmap renderEffect(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        // LEVELS + 1 blurred copies. Example: height 1000 gives radii 0, 5, 10, 15, 20.
        int[][] levels = new int[LEVELS + 1][];
        for (int k = 0; k <= LEVELS; k++) {
            Bitmap level = BlurActivity.blur(picture, Math.round(MAX_BLUR * h * k / LEVELS));
            levels[k] = new int[w * h];
            level.getPixels(levels[k], 0, w, 0, 0, w, h);
        }
        // Maps offsetY from -1..1 to 0..h.
        float centre = (offsetY + 1f) / 2f * h;
        float half = blurRadius * h;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Measured from the row's pixel centre. Example: h 1000, centre 500, half 100. Row 750
            // is 150.5 outside the band; 150.5 / 250 = 0.602, so level 2.408 mixes levels 2 and 3
            // at 0.408.
            float level = LEVELS * blurAmount(Math.abs(y + 0.5f - centre) - half, h);
            int low = (int) level;
            // At the full level, low is already LEVELS, so high stays in range.
            int high = Math.min(low + 1, LEVELS);
            float mix = level - low;
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                out[i] = adjustColour(mixPixels(levels[low][i], levels[high][i], mix));
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** 0 inside the band, growing to 1 at BLUR_RAMP heights outside it. */
    static float blurAmount(float distanceOutside, int height) {
        if (distanceOutside <= 0) return 0f;
        return Math.min(1f, distanceOutside / (BLUR_RAMP * height));
    }

    private static int mixPixels(int a, int b, float t) {
        // A zero mix skips the per-channel work.
        if (t <= 0f) return a;
        int result = 0;
        // All four bytes are mixed, alpha included; the unsigned shift keeps the top byte
        // positive.
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff;
            int cb = (b >>> shift) & 0xff;
            result |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return result;
    }

    /** Saturation raised by offsetZ (0 keeps it), then contrast by intensity (1 keeps it). */
    int adjustColour(int pixel) {
        float r = (pixel >> 16) & 0xff;
        float g = (pixel >> 8) & 0xff;
        float b = pixel & 0xff;
        // Rec. 601 luma weights.
        float luma = 0.299f * r + 0.587f * g + 0.114f * b;
        float saturation = 1f + offsetZ;
        // Alpha passes through unchanged.
        return (pixel & 0xff000000)
                | channel(luma + (r - luma) * saturation) << 16
                | channel(luma + (g - luma) * saturation) << 8
                | channel(luma + (b - luma) * saturation);
    }

    private int channel(float value) {
        // Contrast pivots on mid-grey 128, and the result is clamped to 0..255.
        return Math.max(0, Math.min(255, Math.round((value - 128f) * intensity + 128f)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rendered != null) {
            // Fits the picture inside the view, keeping its aspect ratio, and centres it.
            // Overheadingview reads pictureRect.
            float scale = Math.min((float) getWidth() / rendered.getWidth(), (float) getHeight() / rendered.getHeight());
            float w = rendered.getWidth() * scale;
            float h = rendered.getHeight() * scale;
            pictureRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
            canvas.drawBitmap(rendered, null, pictureRect, paint);
        }
        // Redraws the overlay after each frame so the band lines follow the picture.
        if (syncEnabled) {
            View overlay = getRootView().findViewById(R.id.overlayView);
            if (overlay != null) overlay.invalidate();
        }
    }

    /** Opens the back camera and starts its preview frames. */
    public void openCamera() {
        if (camera != null) return;
        try {
            // Throws while the camera is in use elsewhere and returns null without a back camera;
            // both leave camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) return;
        try {
            // The preview needs a target before frames flow. This texture is never drawn; frames
            // arrive through onPreviewFrame.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        updateDisplayRotation();
        camera.startPreview();
    }

    public void closeCamera() {
        if (camera == null) return;
        // The callback is cleared first, so no frame arrives for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /** Turns the frames and the camera's display to match the display's rotation. */
    public void updateDisplayRotation() {
        // getRotation gives quarter turns 0 to 3.
        int degrees = 90 * ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        // Adding 360 keeps the result non-negative. Example: sensor 90 with display 0 gives 90;
        // with display 90 it gives 0.
        displayRotation = (info.orientation - degrees + 360) % 360;
        if (camera != null) camera.setDisplayOrientation(displayRotation);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = nv21ToBitmap(data, size.width, size.height);
        if (frame == null) return;
        if (displayRotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(displayRotation);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        }
        lastFrame = frame;
        // While a still is loaded, frames are only kept, not rendered.
        if (displayBitmap == null) requestRender();
    }

    /** The camera's NV21 frame as ARGB pixels; null when data is shorter than the frame. */
    static Bitmap nv21ToBitmap(byte[] data, int width, int height) {
        // NV21 is a full Y plane followed by interleaved V/U at half resolution, 1.5 bytes a
        // pixel. Example: 640x480 needs 460800 bytes.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) return null;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each chroma row serves two luma rows and is width bytes long.
            int uvRow = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                float luma = data[y * width + x] & 0xff;
                // x & ~1 finds the start of the pixel pair; NV21 stores V before U.
                int uv = uvRow + (x & ~1);
                float v = (data[uv] & 0xff) - 128f;
                float u = (data[uv + 1] & 0xff) - 128f;
                // BT.601 YUV to RGB coefficients.
                int r = clampByte(luma + 1.402f * v);
                int g = clampByte(luma - 0.344f * u - 0.714f * v);
                int b = clampByte(luma + 1.772f * u);
                pixels[y * width + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clampByte(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /** Takes a frame of the video as the still. */
    public void loadVideo(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) throw new IOException("no frame in " + uri);
            setBitmap(frame);
        } finally {
            // The retriever is released even when no frame was found.
            retriever.release();
        }
    }
}
