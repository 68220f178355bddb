package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image of the app's assets; null when the asset cannot be read.
 */
public class BitmapAssetLoader {

	public static Bitmap loadBitmap(Context context, String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
