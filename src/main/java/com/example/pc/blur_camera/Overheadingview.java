/*
 * Shades the parts of the camera view's picture that lie above and below its sharp band, and draws
 * white lines at the band's edges. On each draw it finds the Customecamera by id in the root view
 * and reads its offsetY, blurRadius and pictureRect. It shows new values only when it is redrawn,
 * which Customecamera asks for while syncEnabled.
 */
package com.example.pc.blur_camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blurcamera.blurimageeffectforphoto.R;

/**
 * Draws cameraView's sharp band over the picture, with the blurred parts above and below it
 * shaded.
 */
public class Overheadingview extends View {
    private final Paint shade = new Paint();
    private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Overheadingview(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0xB0000000);
        edge.setColor(0xFFFFFFFF);
        edge.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View view = getRootView().findViewById(R.id.cameraView);
        if (!(view instanceof Customecamera)) return;
        Customecamera camera = (Customecamera) view;
        // Before the camera view has drawn a picture its rect is empty, so the whole overlay is
        // used.
        RectF area = camera.pictureRect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : camera.pictureRect;
        float centre = area.top + (camera.offsetY + 1f) / 2f * area.height();
        float half = camera.blurRadius * area.height();
        // Clamped to the picture, so a band past an edge leaves no shade on that side; e.g.
        // offsetY -1 puts the centre at area.top, top stays there, and the upper rect has zero
        // height.
        float top = Math.max(area.top, centre - half);
        float bottom = Math.min(area.bottom, centre + half);
        canvas.drawRect(area.left, area.top, area.right, top, shade);
        canvas.drawRect(area.left, bottom, area.right, area.bottom, shade);
        canvas.drawLine(area.left, top, area.right, top, edge);
        canvas.drawLine(area.left, bottom, area.right, bottom, edge);
    }
}
