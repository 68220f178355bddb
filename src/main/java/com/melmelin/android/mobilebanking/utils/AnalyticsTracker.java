package com.melmelin.android.mobilebanking.utils;

import android.content.Context;

/**
 * The older screens' name for the app's tagging: events and pages go to Tag.
 */
public class AnalyticsTracker {

	public static void track(String name, Context context) {
		Tag.tracker.track(name, context);
	}

	public static void trackEvent(String name, Context context) {
		Tag.tracker.trackEvent(name, context);
	}

	public static void trackTag(String name, Context context) {
		Tag.tracker.sendTag(name, context);
	}

	public static void trackPage(String name, Context context) {
		Tag.tracker.trackPage(name, context);
	}
}
