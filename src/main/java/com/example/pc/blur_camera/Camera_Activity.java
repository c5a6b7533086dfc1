/*
 * Runs the blur camera screen: cameraView shows either the live camera or a loaded still, and four
 * seek bars feed its offsetY, blurRadius, offsetZ and intensity through updateControls. onCreate
 * wires every button, bar and touch to listener classes that are given this activity, which
 * exposes its views and methods for them to use. Picking an image with request code 7 replaces the
 * camera with that still and, when the file's folder is writable, points later saves at it through
 * saveDir and savedName. onResume opens the camera only when no still is loaded, and onPause
 * always closes it. The same pair of methods keeps a start count in preferences that decides when
 * the rating dialog appears.
 */
package com.example.pc.blur_camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.listeners.CameraTouchListener;
import com.example.pc.blur_camera.listeners.CloseListener;
import com.example.pc.blur_camera.listeners.GestureListener;
import com.example.pc.blur_camera.listeners.MediaScanner;
import com.example.pc.blur_camera.listeners.OpenGalleryListener;
import com.example.pc.blur_camera.listeners.OverlayFadeListener;
import com.example.pc.blur_camera.listeners.OverlayToggleListener;
import com.example.pc.blur_camera.listeners.RateLaterListener;
import com.example.pc.blur_camera.listeners.RateNeverListener;
import com.example.pc.blur_camera.listeners.RatePositiveListener;
import com.example.pc.blur_camera.listeners.RotateListener;
import com.example.pc.blur_camera.listeners.ScaleListener;
import com.example.pc.blur_camera.listeners.SeekBarChangeListener;
import com.example.pc.blur_camera.listeners.SeekBarGestureListener;
import com.example.pc.blur_camera.listeners.SeekBarTouchListener;
import com.example.pc.blur_camera.listeners.ShutterListener;
import com.example.pc.blur_camera.listeners.SizeToggleListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Camera_Activity extends Activity
{
    public Customecamera cameraView;
    public Overheadingview overlayView;
    public SeekBar yPositionBar;
    public SeekBar radiusBar;

    public SeekBar saturationBar;
    public SeekBar contrastBar;

    public ImageView rotateButton;

    public ImageView switchCameraButton;
    public ImageView rangeButton;

    public ImageView rateButton;
    public ImageView sizeButton;
    /**
     * Base name and folder for saving. Each picked image resets them to null and defaultDir, and
     * they are replaced with the picked file's own name and folder when that folder can be
     * written.
     */
    public String savedName;
    public File saveDir;
    public File defaultDir;
    /**
     * When true, a code-7 result is first passed to cameraView.loadVideo; only if that throws does
     * the result go on to the still-image path.
     */
    public boolean fromGallery;
    public final String tag;
    /**
     * The fade currently running on overlayView, or null; handleOverlayTouch cancels it before
     * starting another, so two fades never overlap.
     */
    public AlphaAnimation overlayFade;
    ImageView photoButton;
    ImageView saveButton;
    MediaActionSound shutterSound;

    /**
     * Runs before onCreate, so BlurActivity.saveDirPath must already be set. A null value makes
     * the File constructor throw, and the activity cannot be created.
     */
    public Camera_Activity()
    {
        this.tag = "TiltShiftCam";
        this.savedName = null;

        this.fromGallery = false;
        this.defaultDir = new File(BlurActivity.saveDirPath);
        this.saveDir = this.defaultDir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_activity);
        this.cameraView = (Customecamera)this.findViewById(R.id.cameraView);
        this.overlayView = (Overheadingview)this.findViewById(R.id.overlayView);
        this.yPositionBar = (SeekBar)this.findViewById(R.id.seekY);
        this.radiusBar = (SeekBar)this.findViewById(R.id.seekR);
        this.saturationBar = (SeekBar)this.findViewById(R.id.seekS);
        this.contrastBar = (SeekBar)this.findViewById(R.id.seekC);
        this.rotateButton = (ImageView)this.findViewById(R.id.action_rotate_image2);
        this.switchCameraButton = (ImageView)this.findViewById(R.id.action_switch_camera2);
        this.rangeButton = (ImageView)this.findViewById(R.id.action_switch_range2);
        this.rateButton = (ImageView)this.findViewById(R.id.action_rate2);
        this.saveButton = (ImageView)this.findViewById(R.id.save);
        this.photoButton = (ImageView)this.findViewById(R.id.photo);
        this.sizeButton = (ImageView)this.findViewById(R.id.size);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ImageSelection.width = displayMetrics.widthPixels;
        ImageSelection.height = displayMetrics.heightPixels;
        // Starting positions that updateControls turns into cameraView's first values.
        this.yPositionBar.setProgress(450);
        this.radiusBar.setProgress(500);
        this.saturationBar.setProgress(100);
        this.contrastBar.setProgress(500);

        final SeekBar[] seekBars = { this.radiusBar, this.yPositionBar, this.saturationBar, this.contrastBar };
        int i = 0;
        while (i < 4) {
            seekBars[i].setOnSeekBarChangeListener(new SeekBarChangeListener(this));
            ++i;
        }
        // Runs once after the bars are set, so cameraView starts with values that match them
        // before any bar is moved.
        this.updateControls();
        final SeekBar[] resettableBars = { this.radiusBar, this.yPositionBar, this.saturationBar, this.contrastBar };
        int j = 0;
        while (j < 4) {
            final SeekBar seekBar = resettableBars[j];
            // A fresh one-element flag for each bar, shared by that bar's touch listener and
            // gesture listener, so both see the same double-tap state.
            final boolean[] doubleTapped = { false };
            // The progress passed in is read now, after the initial setProgress calls, so each
            // bar's gesture listener holds that bar's starting value, for example 500 for the
            // radius bar.
            seekBar.setOnTouchListener(new SeekBarTouchListener(this, doubleTapped, new GestureDetector(new SeekBarGestureListener(this, seekBar, seekBar.getProgress(), doubleTapped))));
            ++j;
        }

        // Initialize Camera Shutter Sound
        this.shutterSound = new MediaActionSound();
        // Loading the sound in advance lets the first shutter press play the click without waiting
        // for a load.
        this.shutterSound.load(MediaActionSound.SHUTTER_CLICK);

        // Camera Shutter Listener
        final ShutterListener onClickListener = new ShutterListener(this, this.shutterSound, this.findViewById(R.id.flashView), this.getApplicationContext());
        this.findViewById(R.id.photo).setOnClickListener(onClickListener);
        this.findViewById(R.id.save).setOnClickListener(onClickListener);

        // Gallery Load Button onClick Listener
        this.findViewById(R.id.open).setOnClickListener(new OpenGalleryListener(this));

        this.findViewById(R.id.close).setOnClickListener(new CloseListener(this));
        this.findViewById(R.id.rotate).setOnClickListener(new RotateListener(this, this.getApplicationContext()));


        // Touch Listener for Customecamera
        this.cameraView.setOnTouchListener(new CameraTouchListener(this, new ScaleGestureDetector(this, new ScaleListener(this)), new GestureDetector(this, new GestureListener(this))));
        this.findViewById(R.id.size).setOnClickListener(new SizeToggleListener(this));
        this.overlayView.setVisibility(View.INVISIBLE);
        this.findViewById(R.id.menuButton).setOnClickListener(new OverlayToggleListener(this));
        // The menu button and the switch-camera button share the same kind of toggle listener, so
        // both toggle the same way.
        this.switchCameraButton.setOnClickListener(new OverlayToggleListener(this));
        // A view keeps only one click listener, so this one replaces the SizeToggleListener set on
        // the same button above. It flips downscaleEnabled, rebuilds the shown bitmap from
        // sourceBitmap under the new setting, and refreshes the controls and the size icon.
        this.sizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Camera_Activity.this.cameraView.downscaleEnabled = !Camera_Activity.this.cameraView.downscaleEnabled;
                Camera_Activity.this.cameraView.setBitmap(Camera_Activity.this.cameraView.sourceBitmap);
                Camera_Activity.this.updateControls();
                final Context applicationContext = Camera_Activity.this.getApplicationContext();
                new StringBuilder(Camera_Activity.this.cameraView.downscaleEnabled ? "Limit size\n" : "Full size\n").append(Camera_Activity.this.cameraView.displayBitmap.getWidth()).append("x").append(Camera_Activity.this.cameraView.displayBitmap.getHeight());
                MediaScanner.scan(applicationContext);
            }
        });

    }

    /**
     * ACTION_DOWN: any running fade is dropped and the overlay shows at half alpha. ACTION_UP: a
     * 500 ms fade from 0.5 to 0 starts. Other actions, such as moves, change nothing here.
     */
    public final void handleOverlayTouch(final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The listener is detached before cancel, so cancelling the old fade does not reach
            // OverlayFadeListener.
            if (this.overlayFade != null) {
                this.overlayFade.setAnimationListener(null);
                this.overlayFade.cancel();
                this.overlayFade = null;
            }
            this.overlayView.clearAnimation();
            this.overlayView.setAlpha(0.5f);
            this.overlayView.setVisibility(View.VISIBLE);
            this.cameraView.syncEnabled = true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (this.overlayFade != null) {
                this.overlayFade.setAnimationListener(null);
                this.overlayFade.cancel();
                this.overlayFade = null;
            }
            this.overlayView.clearAnimation();
            (this.overlayFade = new AlphaAnimation(0.5f, 0.0f)).setDuration(500L);
            this.overlayFade.setStartOffset(0L);
            this.overlayFade.setAnimationListener(new OverlayFadeListener(this));
            this.overlayView.startAnimation(this.overlayFade);
        }
    }

    /**
     * With a still loaded, a copy of sourceBitmap turned 90 degrees clockwise is passed to
     * setBitmap, so a 4000x3000 source becomes 3000x4000. Without a still, only the camera's
     * displayRotation grows by 90.
     */
    public final void rotateImage() {
        if (this.cameraView.displayBitmap != null && this.cameraView.sourceBitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(90.0f);
            this.cameraView.setBitmap(Bitmap.createBitmap(this.cameraView.sourceBitmap, 0, 0, this.cameraView.sourceBitmap.getWidth(), this.cameraView.sourceBitmap.getHeight(), matrix, false));
        }
        else {
            this.cameraView.displayRotation += 90;
        }
    }

    /**
     * Scales each bar's progress by 0.001 and maps it to a cameraView value, then shows the
     * buttons for the current mode and redraws the still. Y progress 450 gives 0.45*2-1 = -0.1 (0
     * gives -1 and 1000 gives 1); radius 500 gives 0.5/4 = 0.125; saturation 100 gives 0.1;
     * contrast 500 gives 0.5*2 = 1.0.
     */
    public final void updateControls() {
        this.cameraView.offsetY = this.yPositionBar.getProgress() * 0.001f * 2.0f - 1.0f;
        this.cameraView.blurRadius = this.radiusBar.getProgress() * 0.001f / 4.0f;
        this.cameraView.offsetZ = this.saturationBar.getProgress() * 0.001f;
        this.cameraView.intensity = this.contrastBar.getProgress() * 0.001f * 2.0f;
        this.overlayView.invalidate();
        if (this.cameraView.displayBitmap != null) {
            if (this.cameraView.sourceBitmap.getWidth() <= Customecamera.maxDimension) {
                this.cameraView.sourceBitmap.getHeight();
            }
            // With a still loaded, save replaces photo and size shows; in camera mode it is the reverse.
            this.findViewById(R.id.save).setVisibility(View.VISIBLE);
            this.findViewById(R.id.photo).setVisibility(View.GONE);
            this.findViewById(R.id.size).setVisibility(View.VISIBLE);
        }
        else {
            this.findViewById(R.id.photo).setVisibility(View.VISIBLE);
            this.findViewById(R.id.save).setVisibility(View.GONE);
            this.findViewById(R.id.size).setVisibility(View.GONE);
        }
        if (this.cameraView.displayBitmap != null) {
            this.cameraView.requestRender();
        }
        ((ImageView)this.findViewById(R.id.size)).setImageResource(this.cameraView.downscaleEnabled ? R.drawable.ic_action_large : R.drawable.ic_action_actual);
    }

    /**
     * Marks the app as rated before trying to open the store page, so the dialog stops appearing
     * even if opening fails. The intent is pinned to the store app's package when that package is
     * installed; otherwise any app that can view the address may handle it. Any failure is logged
     * and shown as a short Error toast.
     */
    public final void rateApp() {
        this.getPreferences(MODE_PRIVATE).edit().putBoolean("rated", true).apply();
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            for (final ApplicationInfo applicationInfo : this.getPackageManager().getInstalledApplications(0)) {
                if (applicationInfo.packageName.equals("com.android.vending")) {
                    intent.setPackage("com.android.vending");
                    break;
                }
            }
            this.startActivity(intent);
        }
        catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only on request code 7 with RESULT_OK; every other result, including a cancelled pick,
     * just refreshes the controls at the end.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If loadVideo throws, the exception is logged and the same result falls through to the
        // still-image path below.
        if (this.fromGallery && requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                final Uri data2 = data.getData();
                this.cameraView.loadVideo(data2);
                updateControls();
                return;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                // A missing item raises an IOException here, which is caught at the bottom and
                // leaves the previous image and save target in place.
                final InputStream openInputStream = this.getContentResolver().openInputStream(data.getData());
                final Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                assert openInputStream != null;
                openInputStream.close();
                this.cameraView.setBitmap(decodeStream);
                // Each new still starts with the default folder and no name, so a failed lookup
                // below never carries over the previous image's save target.
                this.saveDir = this.defaultDir;
                this.savedName = null;
                try {
                    final Uri data3 = data.getData();
                    final Cursor query = this.getContentResolver().query(data3, null, null, null, null);
                    assert query != null;
                    final String firstColumn;
                    try {
                        query.moveToFirst();
                        firstColumn = query.getString(0);
                    } finally {
                        query.close();
                    }
                    // Everything after the last colon of the first column is used as the media id,
                    // so image:42 gives 42, and text with no colon is used whole.
                    final String substring = firstColumn.substring(firstColumn.lastIndexOf(":") + 1);
                    // Looks that id up in the external images table to read the file path from its
                    // _data column.
                    final Cursor query2 = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[] { substring }, null);
                    assert query2 != null;
                    final String path;
                    try {
                        query2.moveToFirst();
                        path = query2.getString(query2.getColumnIndex("_data"));
                    } finally {
                        query2.close();
                    }
                    final File file = new File(path);
                    final File parentFile = file.getParentFile();
                    // Saving is redirected only for an existing file in a writable folder;
                    // otherwise the defaults set above stay.
                    if (file.exists() && parentFile.isDirectory() && parentFile.canWrite()) {
                        this.saveDir = parentFile;
                        String name = file.getName();
                        // The extension is cut at the last dot: photo.v2.jpg gives photo.v2, while
                        // .hidden keeps its full name because its dot is at index 0.
                        final int lastIndex = name.lastIndexOf(".");
                        if (lastIndex > 0) {
                            name = name.substring(0, lastIndex);
                        }
                        this.savedName = name;
                    }
                }
                catch (Exception exCC) {
                    exCC.printStackTrace();
                }
            }
            catch (IOException iox) {
                iox.printStackTrace();
            }
        }
        // Runs for every result, so the button layout always matches whether a still is loaded.
        this.updateControls();
    }

    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotation is refreshed only while a camera is open; a loaded still is left untouched.
        if (this.cameraView.camera != null) {
            this.cameraView.updateDisplayRotation();
        }
    }

    /**
     * The camera is released on every pause, and the pause time is saved for onResume's start
     * counting.
     */
    protected void onPause() {
        this.cameraView.closeCamera();
        this.getPreferences(MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onDestroy() {
        // The shutter sound's native resources go with the screen.
        this.shutterSound.release();
        super.onDestroy();
    }

    /**
     * Reopens the camera only when no still is loaded. A resume within 600000 ms of the saved
     * starttime only refreshes that time; a later one, or the first ever, since starttime defaults
     * to 0, also adds one to starts. The rating dialog then appears only if neither rated nor
     * ratenever is set, starts is at least 3, and 43200000 ms have passed since ratetime. For
     * example, the third resume after gaps longer than ten minutes shows it, and the saved
     * ratetime keeps it hidden for the next twelve hours.
     */
    protected void onResume()
    {
        super.onResume();
        if (this.cameraView.displayBitmap == null) {
            this.cameraView.openCamera();
        }
        final SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
        if (System.currentTimeMillis() < preferences.getLong("starttime", 0L) + 600000L) {
            preferences.edit().putLong("starttime", System.currentTimeMillis()).apply();
        }
        else {
            preferences.edit().putLong("starttime", System.currentTimeMillis()).apply();
            // apply updates the in-memory values at once, so the check below already sees the
            // increased count.
            preferences.edit().putLong("starts", preferences.getLong("starts", 0L) + 1L).apply();
            if (!preferences.getBoolean("rated", false) && !preferences.getBoolean("ratenever", false) && preferences.getLong("starts", 0L) >= 3L && System.currentTimeMillis() > preferences.getLong("ratetime", 0L) + 43200000L) {
                preferences.edit().putLong("ratetime", System.currentTimeMillis()).apply();
                new AlertDialog.Builder(this).setTitle(R.string.dlg_rate_title).setMessage(R.string.dlg_rate_message).setPositiveButton(R.string.dlg_rate_rate, new RatePositiveListener(this)).setNegativeButton(R.string.dlg_rate_later, new RateLaterListener(this)).setNeutralButton(R.string.dlg_rate_never, new RateNeverListener(this, preferences)).show();
            }
        }
        if (this.cameraView.camera != null) {
            this.cameraView.updateDisplayRotation();
        }
    }

}
