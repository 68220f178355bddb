/*
 * Draws page dots for a GridViewPager and relays that pager's page-change callbacks. Nothing is
 * drawn until setViewPager has been called and the pager has an adapter. setViewPager sets this
 * view as the pager's page-change listener, so other code listens through setOnPageChangeListener
 * here, and every event is passed on.
 */
package com.melmelin.android.mobilebanking.wear.ui.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per column of the pager's current row, the current column filled; it passes the
 * pager's page changes on to its own listener.
 */
public class CirclePageIndicator extends View implements GridViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GridViewPager mPager;
    private GridViewPager.OnPageChangeListener mListener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(GridViewPager pager) {
        mPager = pager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(GridViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPager == null || mPager.getAdapter() == null) return;
        // The count comes from the current row, since rows of a grid pager can differ in column
        // count.
        int count = mPager.getAdapter().getColumnCount(mPager.getCurrentRow());
        // A radius of a quarter of the height makes each dot half as tall as the view.
        float radius = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mPager.getCurrentColumn() ? Color.WHITE : Color.GRAY);
            // Centres are 3 radii apart and centred on the middle of the width. For 3 columns and
            // a height of 20, the radius is 5 and the offsets (i - 1) * 15 put the dots at the
            // middle minus 15, the middle and the middle plus 15, leaving a gap of one radius
            // between them.
            canvas.drawCircle(getWidth() / 2f + (i - (count - 1) / 2f) * radius * 3, getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {
        if (mListener != null) mListener.onPageScrolled(row, column, rowOffset, columnOffset, rowOffsetPixels, columnOffsetPixels);
    }

    @Override
    public void onPageSelected(int row, int column) {
        // The redraw picks up the pager's new current column before the event is passed on.
        invalidate();
        if (mListener != null) mListener.onPageSelected(row, column);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
