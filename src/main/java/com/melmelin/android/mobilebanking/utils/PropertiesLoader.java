package com.melmelin.android.mobilebanking.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * Reads a properties file from the app's assets; a missing or unreadable file gives no entries.
 */
public class PropertiesLoader {

	private final Context context;

	public PropertiesLoader(Context context) {
		this.context = context;
	}

	public Properties load(String assetPath) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(assetPath)) {
			properties.load(in);
		} catch (IOException e) {
			Timber.w(e, "no properties in %s", assetPath);
		}
		return properties;
	}
}
