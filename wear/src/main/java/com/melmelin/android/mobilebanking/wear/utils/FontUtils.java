/*
 * Applies asset fonts to text views, reading the font path either from a view's XML attributes or
 * from a direct argument. A shared static cache keeps one Typeface per path, so each asset is
 * loaded at most once after a successful load.
 */
package com.melmelin.android.mobilebanking.wear.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.wear.R;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
	public static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

	public static void setTypeface(AttributeSet attrs, TextView view) {
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FontAttributes);
		// Reads the first attribute of the FontAttributes styleable. The TypedArray is recycled
		// straight away, since it is not needed after this value.
		String path = a.getString(0);
		a.recycle();
		setTypeface(path, view);
	}

	public static void setTypeface(String path, TextView view) {
		Context context = view.getContext();
		// A null path, as when the attribute is absent, leaves the view's typeface unchanged.
		if (path != null) {
			if (typefaceCache.containsKey(path)) {
				view.setTypeface(typefaceCache.get(path));
			} else {
				Typeface face = null;
				try {
					face = Typeface.createFromAsset(context.getAssets(), path);
				} catch (Exception e) {
					// If the asset cannot be loaded, nothing is cached or applied, so a later call
					// with the same path tries again.
					return;
				}
				typefaceCache.put(path, face);
				view.setTypeface(face);
				view.setPaintFlags(view.getPaintFlags()
						| Paint.SUBPIXEL_TEXT_FLAG);
			}
		}
	}
}
