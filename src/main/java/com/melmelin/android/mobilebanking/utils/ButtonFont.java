package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The button of the older screens and the developer tools, in the app's button style.
 */
public class ButtonFont extends AppCompatButton {

	public ButtonFont(Context context) {
		super(context);
	}

	public ButtonFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
