package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ViewPager measures no height of its own in a scroll view: wrap_content takes its highest page's height,
		// each page measured with room for all its rows (a ListView measured unbounded reports only one)
		if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec); // adds the pages
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Reports any nested ViewPager as scrollable, so this pager leaves horizontal drags over
		// it to the inner pager.
		return v != this && v instanceof ViewPager || super.canScroll(v, checkV, dx, x, y);
	}
}
