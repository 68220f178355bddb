/*
 * Full-screen overlay used behind the promo tutorial in ASynthese; it darkens everything except a
 * circle derived from the target view's screen position and height.
 */
package com.melmelin.android.mobilebanking.activities.synthese;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Overlay view that darkens the screen except for a circle
 * placed around the target view
 */
public class FocusViewBanque extends View {

    private View targetView;
    private Paint focusPaint;
    private Paint borderPaint;
    private Path path = new Path();

    public FocusViewBanque(Context context, View targetView) {
        super(context);
        initPaints();
        this.targetView = targetView;
    }

    private void initPaints() {
        focusPaint = new Paint();
        // Both paints are transparent, so only the dark fill outside the circle shows.
        focusPaint.setColor(Color.TRANSPARENT);
        focusPaint.setStrokeWidth(10f);

        borderPaint = new Paint();
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStrokeWidth(10f);
    }

    /** Computes the position and radius of the circle, then draws the dimmed overlay around it */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x, y, radius;
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // Scales the target's screen coordinates: a target at (100, 200) with height 150 gives
            // centre (240, 120) and radius 240.
            x = (float) (location[0]* 2.4);
            y = (float) (location[1] * 0.6);
            radius = (float) (targetView.getHeight() * 1.6) ;
        } else {
            // Without a target, canvas size sets the circle: on 1080x2240 it gives x ≈ 502, y =
            // 100 and radius 120.
            x = 100 * ((float) canvas.getWidth() / 215);
            y = 100 * ((float) canvas.getHeight() / 2240);
            radius = ((float) canvas.getWidth() / 9);
        }

        path.reset();
        path.addCircle(x, y, radius, Path.Direction.CW);
        // The inverse fill makes clipPath keep only the area outside the circle, so drawColor dims
        // just that area.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        canvas.drawCircle(x, y, radius, focusPaint);
        canvas.drawPath(path, borderPaint);
        canvas.clipPath(path);
        canvas.drawColor(Color.parseColor("#CC000000"));
    }
}
