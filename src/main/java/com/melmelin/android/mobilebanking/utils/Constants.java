package com.melmelin.android.mobilebanking.utils;

import com.melmelin.android.mobilebanking.BuildConfig;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

/**
 * Switches read across the app: Accengage (A4S) reporting and debug logging.
 */
public class Constants {

	/**
	 * A4S calls (views, in-app locks, intents) are made only when this is set; it follows
	 * Constantes.ENABLED.
	 */
	public static final boolean enabledCopy = Constantes.ENABLED;

	/**
	 * Views are reported to Accengage only when this is set.
	 */
	public static final boolean ACCENGAGE_ACTIVED = Constantes.ENABLED;

	/**
	 * Debug logging, on in debug builds only.
	 */
	public static final boolean DEBUGENABLED = BuildConfig.DEBUG;

	public static final String DEBUG_TAG = "mobile banking";
}
