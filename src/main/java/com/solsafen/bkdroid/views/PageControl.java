/*
 * Measures and draws a centred row of circles, one per page, in equal slots twice as wide as the
 * larger dot size. The dot at currentPage takes the enabled size and colour. Setters that change
 * the measured size request a layout, and colour or page changes only redraw.
 */
package com.solsafen.bkdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page indicators under a pager: one dot per page, the current one in the
 * enabled colour, centred horizontally.
 */
public class PageControl extends View {

    public enum PageControlType {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageControlType type = PageControlType.CIRCLE;
    private int enabledColor = 0xFF000000;
    private int disabledColor = 0xFF999999;
    /**
     * Sizes are dot diameters in pixels; drawing uses half of each as the radius.
     */
    private float enabledSize = 12;
    private float disabledSize = 12;
    private boolean autoHideIfOnlyOne = true;
    /**
     * Stays 0 until setNumPageIndicator is called, and nothing is drawn while it is 0.
     */
    private int numPages;
    private int currentPage;

    public PageControl(Context context) {
        super(context);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageControlType(PageControlType type) {
        this.type = type;
        invalidate();
    }

    public void setColors(int enabledColor, int disabledColor) {
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        invalidate();
    }

    public void setIndicatorEnableSize(float size) {
        enabledSize = size;
        requestLayout();
    }

    public void setIndicatorDisableSize(float size) {
        disabledSize = size;
        requestLayout();
    }

    /**
     * When set, a single page shows no indicator.
     */
    public void setAutoHideIfOnlyOne(boolean autoHide) {
        autoHideIfOnlyOne = autoHide;
        invalidate();
    }

    public void setNumPageIndicator(int numPages) {
        this.numPages = numPages;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /**
     * Slots are twice this value wide, so dots of size 12 have their centres 24 apart.
     */
    private float spacing() {
        return Math.max(enabledSize, disabledSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 pages with both sizes 12 give a width of 5*12*2 = 120 plus horizontal
        // padding. This space is reserved even when a single page is auto-hidden.
        int width = (int) (numPages * spacing() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(spacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (numPages == 0 || (numPages == 1 && autoHideIfOnlyOne)) {
            return;
        }
        float step = spacing() * 2;
        // The row is centred in the full view width: a width of 200 with 5 pages gives a step of
        // 24 and a first centre at (200-120)/2+12 = 52, then 76, 100, 124 and 148.
        float x = (getWidth() - step * numPages) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < numPages; i++, x += step) {
            // A currentPage outside 0..numPages-1 leaves every dot in the disabled colour.
            boolean current = i == currentPage;
            float half = (current ? enabledSize : disabledSize) / 2;
            paint.setColor(current ? enabledColor : disabledColor);
            canvas.drawCircle(x, y, half, paint);
        }
    }
}
