package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The developer screen's (ATestDash) switches, kept in their own preferences file: whether the
 * IziCash entry shows, whether the securities and insurance web views and their progress bars show,
 * which of the four url modes each web view and the appointment page use, and the session timer of
 * the web pages.
 */
public class DebugPreferences {

	private static DebugPreferences instance;

	private final SharedPreferences preferences;

	private DebugPreferences(Context context) {
		preferences = context.getSharedPreferences("CE-DebugPreferences", Context.MODE_PRIVATE);
	}

	public static synchronized DebugPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new DebugPreferences(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isIziVisible() {
		return preferences.getBoolean("IZI_VISIBLE", true);
	}

	public void setIziVisible(boolean visible) {
		preferences.edit().putBoolean("IZI_VISIBLE", visible).apply();
	}

	public boolean isTitresWebViewVisible() {
		return preferences.getBoolean("TITRES_WEBVIEW_VISIBLE", true);
	}

	public void setTitresWebViewVisible(boolean visible) {
		preferences.edit().putBoolean("TITRES_WEBVIEW_VISIBLE", visible).apply();
	}

	public boolean isTitresWebViewProgressVisible() {
		return preferences.getBoolean("TITRES_WEBVIEW_PROGRESS", true);
	}

	public void setTitresWebViewProgressVisible(boolean visible) {
		preferences.edit().putBoolean("TITRES_WEBVIEW_PROGRESS", visible).apply();
	}

	public int getTitresUrlMode() {
		return preferences.getInt("TITRES_URL_MODE", 1);
	}

	public void setTitresUrlMode(int mode) {
		preferences.edit().putInt("TITRES_URL_MODE", mode).apply();
	}

	public boolean isAssurancesWebViewVisible() {
		return preferences.getBoolean("ASSURANCES_WEBVIEW_VISIBLE", true);
	}

	public void setAssurancesWebViewVisible(boolean visible) {
		preferences.edit().putBoolean("ASSURANCES_WEBVIEW_VISIBLE", visible).apply();
	}

	public boolean isAssurancesWebViewProgressVisible() {
		return preferences.getBoolean("ASSURANCES_WEBVIEW_PROGRESS", true);
	}

	public void setAssurancesWebViewProgressVisible(boolean visible) {
		preferences.edit().putBoolean("ASSURANCES_WEBVIEW_PROGRESS", visible).apply();
	}

	public int getAssurancesUrlMode() {
		return preferences.getInt("ASSURANCES_URL_MODE", 1);
	}

	public void setAssurancesUrlMode(int mode) {
		preferences.edit().putInt("ASSURANCES_URL_MODE", mode).apply();
	}

	public int getDiddyUrlMode() {
		return preferences.getInt("DIDDY_URL_MODE", 1);
	}

	public void setDiddyUrlMode(int mode) {
		preferences.edit().putInt("DIDDY_URL_MODE", mode).apply();
	}

	/** Whether the web pages show the session's progress; off unless set. */
	public boolean isSessionProgressEnabled() {
		return preferences.getBoolean("SESSION_PROGRESS", false);
	}

	/** The session timer of the web pages on a test environment, in minutes (the session lasts 5). */
	public int getSessionTimeoutMinutes() {
		return preferences.getInt("SESSION_TIMEOUT_MINUTES", 5);
	}
}
