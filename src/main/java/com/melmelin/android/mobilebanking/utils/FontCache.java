/*
 * Loads a typeface from the asset path fontName and keeps it in a static map for reuse; a failed
 * load returns null and isn't cached, so later calls retry.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

	private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

	public static Typeface getTypeface(String fontName, Context context) {
		Typeface tf = typefaceCache.get(fontName);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), fontName);
			} catch (Exception e) {
				return null;
			}
			typefaceCache.put(fontName, tf);
		}
		return tf;
	}
}
