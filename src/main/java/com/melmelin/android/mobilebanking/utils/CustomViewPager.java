package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Reports any nested ViewPager as scrollable, so this pager leaves horizontal drags over
		// it to the inner pager.
		return v != this && v instanceof ViewPager || super.canScroll(v, checkV, dx, x, y);
	}
}
