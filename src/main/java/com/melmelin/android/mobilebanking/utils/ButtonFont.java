package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.caisse.epargne.R;

/**
 * A button in the font its customFont attribute names (under assets/fonts/), like CustomTextView;
 * without one, or when the font cannot be had, the default typeface stays.
 */
public class ButtonFont extends AppCompatButton {

    public ButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String font = a.getString(0);
        a.recycle();
        if (font != null) {
            Typeface typeface = FontCache.getTypeface("fonts/" + font, context);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
