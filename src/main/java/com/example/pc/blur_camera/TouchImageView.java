/*
 * Shows the picture and lets the user place a shaped area on it: a one-finger drag moves
 * translation, a pinch resizes the shape and a twist turns it. Each onDraw copies the sharp or
 * blurred picture from ShapeBlurActivity, draws the resized shape into an alpha mask around the
 * touch point, paints the mask over the copy with paint, may add the shape picture from
 * renderShape on top, and sets the result as the image. onMeasure fits the picture to the view and
 * keeps matrixValues, which onDraw uses to turn touch points into bitmap pixels.
 */
package com.example.pc.blur_camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.gesture.RotationGestureDetector;

public class TouchImageView extends ImageView {
    public Bitmap shapeBitmap;
    public Shader blurShader;
    public Shader maskShader;
    public Bitmap originalBitmap;
    public Canvas maskCanvas;
    public Canvas bitmapCanvas;
    public Bitmap outputBitmap;
    public Canvas resultCanvas;
    public Bitmap scaledBitmap;
    public Bitmap maskBitmap;
    public Paint paint;
    /**
     * Picks the base of each frame: the source picture when true, the blurred one when false.
     */
    public boolean useOriginal = true;
    public boolean isLocked = false;
    /**
     * Both start at (-5000, -5000); drags add to translation, which onDraw takes as the shape's
     * middle in view coordinates.
     */
    public PointF center = new PointF(-5000, -5000);
    public PointF translation = new PointF(-5000, -5000);
    /**
     * Side of scaledBitmap in pixels; pinches keep it between 50 and 1200.
     */
    public int zoomSize;
    public int mode;
    public int offsetX = 0;
    public int maxRotation = 6;
    Matrix imageMatrix;
    Matrix drawMatrix;
    int viewWidth;
    int viewHeight;
    int lastWidth;
    int lastHeight;
    float baseScale;
    /**
     * Only a zoom of 1 lets onMeasure refit the picture; the clamp in onMeasure also multiplies
     * the shown size by it.
     */
    float zoom = 1.0f;
    /**
     * The nine values of imageMatrix, read at the end of each onMeasure that gets past the early
     * returns.
     */
    float[] matrixValues;
    Context context;
    protected float displayedHeight;
    protected float displayedWidth;
    PointF lastTouchPoint;
    ScaleGestureDetector scaleDetector;
    RotationGestureDetector rotationDetector;
    Rect imageRect;
    public float rotation = 0;
    /**
     * Raw resource that renderShape draws when the shape toggle is on.
     */
    public int shapeResId = R.raw.b_7;
    float density;


    public TouchImageView(Context context) {
        super(context);
        init(context);
        setDrawingCacheEnabled(true);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setDrawingCacheEnabled(true);
    }

    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotationDetector = new RotationGestureDetector(context, new RotateListener());

        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // The matrix scale type makes the view draw the picture through imageMatrix, which
        // onMeasure sets.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                int touchCount = event.getPointerCount();
                // Every event goes to both detectors first, so pinching and turning work alongside
                // the drag.
                scaleDetector.onTouchEvent(event);
                rotationDetector.onTouchEvent(event);
                PointF currentTouchPoint = new PointF(event.getX(), event.getY());

                // One finger drags, each move adding the distance since the last point: going from
                // (100, 100) to (110, 95) moves translation by (10, -5). With more fingers the
                // last point is dropped, so going back to one finger starts fresh instead of
                // jumping.
                if (touchCount == 1) {

                    if (lastTouchPoint != null) {
                        translation.x += currentTouchPoint.x - lastTouchPoint.x;
                        translation.y += currentTouchPoint.y - lastTouchPoint.y;


                    }
                    lastTouchPoint = new PointF(currentTouchPoint.x, currentTouchPoint.y);
                } else {
                    lastTouchPoint = null;
                }

                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        lastTouchPoint = null;
                        break;
                }

                // Redraws after every event; returning true keeps the rest of the gesture coming
                // to this view.
                invalidate();
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Works only once ShapeBlurActivity has a blurred picture, and needs resultCanvas,
        // maskCanvas, scaledBitmap and paint set beforehand, since they are used without a check.
        // Each frame starts from a new copy, so earlier shape positions do not remain.
        if (ShapeBlurActivity.blurredBitmap != null) {
            try {
                if (useOriginal) {
                    outputBitmap = ShapeBlurActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

                } else {
                    outputBitmap = ShapeBlurActivity.blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                resultCanvas.setBitmap(outputBitmap);
                // The mask is as large as the picture in pixels and starts fully clear.
                maskBitmap = Bitmap.createBitmap(ShapeBlurActivity.bitmapWidth, ShapeBlurActivity.bitmapHeight, Bitmap.Config.ALPHA_8);
                maskCanvas.setBitmap(maskBitmap);
            } catch (Exception e) {

            }
            // The shape is scaled by baseScale, turned about its own middle, then moved so that
            // middle lands on the touch point in bitmap pixels. With image offset 0, image scale
            // 0.5, translation.x 300, baseScale 1 and zoomSize 200: 300 / 0.5 = 600, minus 100,
            // puts the left edge at 500.
            drawMatrix = new Matrix();
            drawMatrix.setScale(baseScale, baseScale);
            drawMatrix.postRotate(rotation, baseScale * zoomSize / 2, baseScale * zoomSize / 2);
            drawMatrix.postTranslate((translation.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X] - baseScale * zoomSize / 2,
                    (translation.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y] - baseScale * zoomSize / 2);


            maskCanvas.drawBitmap(scaledBitmap, drawMatrix, null);

            // Drawing an alpha-only bitmap fills the pixels it covers with paint's color or
            // shader, so paint decides what shows inside the shape.
            resultCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            // The shape goes onto this frame's bitmap, over the composite.
            if (ShapeBlurActivity.shapeToggle.isChecked()) {
                try {
                    // renderShape already turns the shape, so this matrix only moves it to the
                    // same top-left corner as the mask.
                    shapeBitmap = renderShape(this.shapeResId, (int) (baseScale * zoomSize));
                    // A null shape, from running out of memory or a zero size, is left out, and
                    // the composite above stays.
                    if (shapeBitmap != null) {
                        drawMatrix = new Matrix();
                        drawMatrix.postTranslate((translation.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X] - baseScale * zoomSize / 2,
                                (translation.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y] - baseScale * zoomSize / 2);
                        resultCanvas.drawBitmap(shapeBitmap, drawMatrix, null);
                    }
                } catch (OutOfMemoryError e) {

                }
            }
            if (outputBitmap != null) setImageBitmap(outputBitmap);

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returns the shift that brings offset into range, or 0 if it is already there. If the content
     * fits, the range is 0 to viewLength - contentLength; if it is larger, viewLength -
     * contentLength to 0. View 1000, content 800 and offset -50 give 50; content 1200 and offset
     * 100 give -100.
     */
    private static float clampOffset(float offset, float viewLength, float contentLength) {
        float minOffset;
        float maxOffset;
        if (contentLength <= viewLength) {
            maxOffset = viewLength - contentLength;
            minOffset = 0;
        } else {
            minOffset = viewLength - contentLength;
            maxOffset = 0;
        }

        float delta = 0;
        if (offset < minOffset)
            delta = -offset + minOffset;
        else if (offset > maxOffset) delta = -offset + maxOffset;

        return delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // An unchanged size keeps the current fit.
        if ((lastWidth == viewWidth) && (lastHeight == viewHeight))
            return;

        if (viewWidth == 0 || viewHeight == 0)
            return;

        if (this.zoom == 1) {

            Drawable drawable = getDrawable();
            if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            } else {
                return;
            }
            // Stored once there is a drawable to fit, so a picture set later is still fitted.
            lastHeight = viewHeight;
            lastWidth = viewWidth;
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();

            float scaleX = (float) viewWidth / imageWidth;
            float scaleY = (float) viewHeight / imageHeight;
            // The smaller ratio keeps the whole picture visible, and the leftover space is split
            // evenly: view 1080 × 1500 and picture 2000 × 1000 give ratios 0.54 and 1.5, scale
            // 0.54, a shown size of 1080 × 540 and 480 pixels above and below.
            float scale = Math.min(scaleX, scaleY);
            imageMatrix.setScale(scale, scale);

            float redundantYSpace = (viewHeight - scale * imageHeight);
            float redundantXSpace = (viewWidth - scale * imageWidth);

            redundantYSpace /= 2;
            redundantXSpace /= 2;

            imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

            displayedWidth = viewWidth - 2 * redundantXSpace;
            displayedHeight = viewHeight - 2 * redundantYSpace;
            center = new PointF(viewWidth / 2, viewHeight / 2);
            imageRect = new Rect((int) redundantXSpace, (int) redundantYSpace, (int) redundantXSpace + (int)displayedWidth, (int) redundantYSpace + (int)displayedHeight);
            setImageMatrix(imageMatrix);
        }
        imageMatrix.getValues(this.matrixValues);
        float currentXTranslation = this.matrixValues[Matrix.MTRANS_X];
        float currentYTranslation = this.matrixValues[Matrix.MTRANS_Y];

        // The offset is clamped so the picture stays inside the view, or covers it when larger,
        // and matrixValues is refreshed for onDraw.
        float deltaX = clampOffset(currentXTranslation, viewWidth, displayedWidth * this.zoom);
        float deltaY = clampOffset(currentYTranslation, viewHeight, displayedHeight * this.zoom);

        if (deltaX != 0 || deltaY != 0)
            imageMatrix.postTranslate(deltaX, deltaY);
        imageMatrix.getValues(this.matrixValues);
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on sending onScale.
            return true;
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            float currentScaleFactor1 = detector.getScaleFactor();
            // Rounded to the nearest pixel, so a spread grows the size as a pinch shrinks it:
            // 200 × 1.004 = 200.8 gives 201. The clamp then keeps the size between 50 and 1200.
            zoomSize = Math.round(zoomSize * currentScaleFactor1);
            if (zoomSize < 50) zoomSize = 50;
            else if (zoomSize > 1200) zoomSize = 1200;

            // Rebuilt from originalBitmap at each step rather than from the last scaled copy, so
            // quality does not drop over repeated pinches.
            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, zoomSize, zoomSize, true);
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Draws the shape resource, scaled from 370 × 370 and turned by rotation, into a new square
     * bitmap, or returns null on running out of memory or any other exception. size is multiplied
     * by density and cut to an int, while the drawing uses size / density: for size 200 at density
     * 2 the bitmap is 400 × 400 and the shape is drawn 200 pixels wide, turned about (100, 100).
     */
    public final Bitmap renderShape(int resId, int size) {
        Bitmap result;
        try {
            size *= density;
            Bitmap source = BitmapFactory.decodeResource(this.context.getResources(), resId);

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas shapeCanvas = new Canvas(bitmap);
            shapeCanvas.save();

            shapeCanvas.rotate(this.rotation, (float) size / 2 / this.density, (float) size / 2 / this.density);
            shapeCanvas.scale(size / 370f / this.density, size / 370f / this.density);
            shapeCanvas.drawBitmap(Bitmap.createScaledBitmap(source, 370, 370, true), 0.0F, 0.0F, null);
            shapeCanvas.restore();
            result = bitmap;
        }

        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            result = null;
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    private final class RotateListener extends RotationGestureDetector.RotationListener {
        @Override
        public final boolean onRotation(RotationGestureDetector detector) {
            // Subtracting makes rotation run opposite to the detector's angle; onDraw and
            // renderShape both turn the shape by it.
            rotation -= detector.getAngle();
            return true;
        }
    }


}
