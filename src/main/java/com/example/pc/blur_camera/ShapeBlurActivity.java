/*
 * Picks a photo, keeps it and a blurred copy in static fields, and hands shaders of both, a paint
 * and fresh canvases to the TouchImageView. Choosing a shape goes through selectShape, which
 * decodes that mask, scales it to the view's zoomSize and refreshes the list. After layout,
 * placeShape turns the view's matrix scale into bitmap pixels per view pixel and centres the
 * shape. Saving writes the view's outputBitmap through BlurActivity's save routine.
 */
package com.example.pc.blur_camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.adapter.ShapeItemAdapter;

import java.io.File;

/**
 * SHAPE BLUR: a shape of blur over a picked photo, moved by a drag, sized by a pinch and turned by
 * two fingers, then saved. TouchImageView and ShapeItemAdapter read the static state here.
 */
public class ShapeBlurActivity extends Activity {
    /**
     * Request code for the picker; onActivityResult ignores results with any other code.
     */
    static final int PICK_IMAGE = 2;
    /**
     * Radius in bitmap pixels used once per picked photo to make blurredBitmap.
     */
    static final int BLUR_RADIUS = 8;
    /**
     * Side in pixels of the square that each mask is scaled to right after a pick.
     */
    static final int DEFAULT_ZOOM = 200;

    /**
     * Static, so TouchImageView and ShapeItemAdapter can read them; each pick replaces them.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap blurredBitmap;
    public static int bitmapWidth;
    public static int bitmapHeight;
    /** The shape masks: solid shapes on transparent. */
    public static int[] shapes = {R.raw.b_7, R.raw.b_1, R.raw.b_2};
    /** The pictures that the shape list shows, one for each of shapes. */
    public static int[] shapeResIds = {R.raw.b_7, R.raw.b_1, R.raw.b_2};
    /**
     * Replaced in each onCreate, so a new screen starts unselected at shape 0.
     */
    public static ShapeState shapeState = new ShapeState();
    /** While checked, TouchImageView also paints the shape itself. */
    public static CompoundButton shapeToggle;
    /**
     * Set in onCreate; selectShape skips the view while it is null.
     */
    static TouchImageView touchView;
    static RecyclerView.Adapter shapeAdapter;
    /**
     * Guards placeShape, which the layout listener calls after every layout pass, so the shape is
     * centred once per picked photo.
     */
    boolean shapePlaced;

    public static final class ShapeState {
        public boolean selected;
        public int shapeIndex;
    }

    /** Marks shape i, gives it to the TouchImageView at its zoom size and redraws. */
    public static void selectShape(int i) {
        // i must be a valid index into shapes, or the lookups below throw.
        shapeState.selected = true;
        shapeState.shapeIndex = i;
        if (touchView != null) {
            touchView.shapeResId = shapes[i];
            touchView.originalBitmap = BitmapFactory.decodeResource(touchView.getResources(), shapes[i]);
            // Squares the mask to zoomSize by zoomSize whatever its own aspect; zoomSize must be
            // above 0 for createScaledBitmap.
            touchView.scaledBitmap = Bitmap.createScaledBitmap(touchView.originalBitmap, touchView.zoomSize,
                    touchView.zoomSize, true);
            touchView.invalidate();
        }
        // Tells the list its data changed so its rows are bound again.
        if (shapeAdapter != null) shapeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);
        touchView = (TouchImageView) findViewById(R.id.shapeImage);
        shapeToggle = (CompoundButton) findViewById(R.id.shapeToggle);
        shapeState = new ShapeState();
        RecyclerView list = (RecyclerView) findViewById(R.id.shapeList);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shapeAdapter = new ShapeItemAdapter(this, list);
        list.setAdapter(shapeAdapter);
        // The listener stays registered and fires after each layout; the checks in placeShape make
        // later calls return at once.
        touchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                placeShape();
            }
        });
        findViewById(R.id.shapeSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved until the view has produced an outputBitmap.
                if (touchView.outputBitmap == null) return;
                BlurActivity.saveAndShow(ShapeBlurActivity.this, touchView.outputBitmap,
                        new File(BlurActivity.saveDirPath), "ShapeBlur_" + System.currentTimeMillis() + ".jpg");
            }
        });
        // The picker opens as soon as the screen is created.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        // A cancelled pick, an empty result and an unreadable image all give null, which closes
        // the screen.
        Bitmap picked = resultCode == RESULT_OK && data != null && data.getData() != null
                ? BlurActivity.decodeFitted(this, data) : null;
        if (picked == null) {
            finish();
            return;
        }
        // An ARGB_8888 copy, so the blur and both shaders work from the same pixel format; the
        // copy is immutable.
        sourceBitmap = picked.copy(Bitmap.Config.ARGB_8888, false);
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        blurredBitmap = BlurActivity.blur(sourceBitmap, BLUR_RADIUS);
        touchView.resultCanvas = new Canvas();
        touchView.maskCanvas = new Canvas();
        // Both shaders clamp, so points outside the bitmap take its edge colour.
        touchView.blurShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        touchView.maskShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        touchView.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // useOriginal picks the starting shader: true gives the blurred one, false the sharp one.
        touchView.paint.setShader(touchView.useOriginal ? touchView.blurShader : touchView.maskShader);
        // Must be set before selectShape below, which scales the mask to it.
        touchView.zoomSize = DEFAULT_ZOOM;
        // Reset so placeShape runs again for this photo.
        shapePlaced = false;
        touchView.setImageBitmap(sourceBitmap);
        // Reapplies the current shape (0 on a fresh screen) at the new zoom size and marks it
        // selected.
        selectShape(shapeState.shapeIndex);
    }

    /** Once the photo is laid out: bitmap pixels per view pixel, and the shape at the centre. */
    void placeShape() {
        // Waits for a laid-out view and a non-zero x scale, which the division below needs.
        if (shapePlaced || sourceBitmap == null || touchView.getWidth() == 0
                || touchView.matrixValues[Matrix.MSCALE_X] == 0) return;
        shapePlaced = true;
        // With x scale s, one view pixel covers 1/s bitmap pixels; e.g. a photo 2000 pixels wide
        // shown 1000 wide has s 0.5 and baseScale 2.
        touchView.baseScale = 1f / touchView.matrixValues[Matrix.MSCALE_X];
        // Starts the shape at the centre of the view.
        touchView.translation.set(touchView.getWidth() / 2f, touchView.getHeight() / 2f);
        touchView.invalidate();
    }
}
