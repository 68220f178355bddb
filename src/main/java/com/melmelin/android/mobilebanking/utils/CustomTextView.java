/*
 * Text view whose typeface is named by a styleable attribute and loaded from the app's assets
 * under fonts/. Loaded typefaces go into a static LRU cache of up to 12 entries shared by every
 * instance, so each font file is read once while it stays cached; a font that fails to load is
 * logged and the typeface is left as it was.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.LruCache;

import com.caisse.epargne.R;

public class CustomTextView extends AppCompatTextView {
	//Map used to store fonts thus caching them and use them again if needed
	private static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor preview, attribute reading and font loading are skipped.
		if (this.isInEditMode())
			return;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		String font = a.getString(0);

		a.recycle();

		setTypeFace(font);
	}

	public void setTypeFace(String fontPath) {
		if (fontPath != null) {
			Typeface tf;
			try {
				tf = typefaceCache.get(fontPath);
				if (tf == null) {
					tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontPath);
					typefaceCache.put(fontPath, tf);
				}
				setTypeface(tf);
			} catch (Exception e) {
				Log.e("FONT", fontPath + " not found", e);
			}

		}
	}
}
