/*
 * Draws a zoomable, pannable map image with a pin bitmap over each registered image point. Points
 * are collected by setPin, given scaled pin bitmaps by initialise, and drawn in onDraw at their
 * view position. The constructor's initialise call runs on an empty list, so initialise must be
 * called again after the setPin calls.
 */
package com.raltarex.leisure.core.controller.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.raltarex.leisure.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorePinView extends SubsamplingScaleImageView {

    private final Paint paint = new Paint();

    // Scaled pin bitmap for each source point
    private HashMap<PointF, Bitmap> pins;
    private final PointF vPin = new PointF();
    private List<PointF> points; // Filled by setPin(), turned into pins by initialise()

    public CorePinView(Context context) {
        this(context, null);
    }

    public CorePinView(Context context, AttributeSet attr) {
        super(context, attr);

        pins = new HashMap<>();
        points = new ArrayList<>();

        initialise();
    }

    // For each pin presented on the map
    public void setPin(PointF point) {
        points.add(point);
    }

    public void initialise() {
        // Each point gets its own decoded pin scaled to 100 by 150 pixels; points with equal
        // coordinates share one map entry.
        for (PointF point : points) {

            int densityDpi = getResources().getDisplayMetrics().densityDpi;

            Bitmap resource = BitmapFactory.decodeResource(this.getResources(), R.drawable.map_pin_1);

            int width = resource.getWidth();
            int height = resource.getHeight();

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(resource, 100, 150, true);
            pins.put(point, resizedBitmap);

        }
        // Requests a redraw so new pins appear at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pin positions depend on the image's current scale and translation, so nothing is drawn
        // until it is ready.
        if (!isReady()) {
            return;
        }

        paint.setAntiAlias(true);

        // Set the pins on the map from the list
        if (pins.size() > 0) {
            for (Map.Entry<PointF, Bitmap> entry : pins.entrySet()) {
                sourceToViewCoord(entry.getKey(), vPin);
                // Anchors the pin's bottom centre on the point: a 100x150 pin at view (300, 400)
                // is drawn from (250, 250).
                float vX = vPin.x - (entry.getValue().getWidth() / 2);
                float vY = vPin.y - (entry.getValue().getHeight());

                canvas.drawBitmap(entry.getValue(), vX, vY, paint);
            }
        }
    }

}
