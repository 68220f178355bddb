/*
 * Gives activities two kinds of progress feedback: one shared LoaderProgress, and
 * SafeProgressDialog instances kept by request code. The showProgress, showLoader and showLoading
 * overloads all lead into showLoader(boolean), which the isLoading flag guards. hideProgress,
 * dismissProgressDialog and hideLoader(int) all lead into hideLoader(). Loading dialogs stay in
 * progressDialogs until hideLoadingDialog or onStop dismisses them and empties the map.
 * hideDialogs and hideLoading close both kinds, and onCreate switches off the enter transition.
 */
package com.melmelin.android.mobilebanking.activities.abstracts.entities;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.utils.SafeProgressDialog;
import com.melmelin.android.mobilebanking.view.loader_components.LoaderProgress;

import java.util.HashMap;
import java.util.Map;

public class ActivityTools extends AppCompatActivity {
	/**
	 * The loader most recently shown; the field is set on each show and is not reset on dismiss.
	 */
	private LoaderProgress loaderProgress;
	/**
	 * At most one dialog per request code, because showing a second one under the same code
	 * replaces the first.
	 */
	private Map<Integer, SafeProgressDialog> progressDialogs = new HashMap<>();
	/**
	 * True from showLoader(boolean) until hideLoader, so repeated show calls while the loader is
	 * up do not stack a second loader.
	 */
	private Boolean isLoading = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero for both animation resources means no transition, for every activity that extends
		// this one.
		overridePendingTransition(0, 0);
	}

	public void showProgress(DialogInterface.OnKeyListener onKeyListener) {
		showProgress(onKeyListener, 100, true);
	}

	@Override
	protected void onStop() {
		// Dismisses only the dialogs still showing, then empties the map so they do not outlive
		// the stopped activity; the loader is left as it is.
		for (Map.Entry<Integer, SafeProgressDialog> spd : progressDialogs.entrySet()) {
			SafeProgressDialog dialog = progressDialogs.get(spd.getKey());

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		progressDialogs.clear();

		super.onStop();
	}

	public void showProgress(DialogInterface.OnKeyListener OnKeyListener, int progressType) {
		this.showProgress(OnKeyListener, progressType, 100, true);
	}

	public void showProgress(int percentage, boolean defaultMessage) {
		this.showProgress(null, percentage, defaultMessage);
	}

	public void showProgress(DialogInterface.OnKeyListener onKeyListener, int percentage, boolean defaultMessage) {
		this.showProgress(onKeyListener, 0, percentage, defaultMessage);
	}

	public void showProgress(DialogInterface.OnKeyListener onKeyListener, int progressType, int percentage, boolean defaultMessage) {
		// Passes the default loading text as the message with an empty title. Every chain ends
		// here, for example showProgress(listener) becomes (listener, 100, true), then (listener,
		// 0, 100, true).
		this.showProgress(onKeyListener, progressType, "", this.getString(R.string.common_progress_loading), percentage, defaultMessage);
	}

	public void showProgress(DialogInterface.OnKeyListener onKeyListener, int progressType, String title, String message, int percentage,
							 boolean defaultMessage) {
		// Only the loader is shown; the other parameters are not used
		this.showLoader(defaultMessage);
	}

	/**
	 * The loader under the names the cloud card screens use.
	 */
	public void showProgress() {
		this.showLoader();
	}

	public void showProgress(boolean defaultMessage) {
		this.showLoader(defaultMessage);
	}

	public void showLoading() {
		this.showLoader();
	}

	public void hideProgress() {
		this.hideLoader(0);
	}

	// showProgress and hideProgress under the names the card operations screen calls.
	public void showProgressDialog(DialogInterface.OnKeyListener onKeyListener) {
		this.showProgress(onKeyListener);
	}

	public void dismissProgressDialog() {
		this.hideProgress();
	}

	public void hideLoader(int progressType) {
		this.hideLoader();
	}

	public void showLoader(boolean defaultMessage) {
		// A call while a loader is already up does nothing.
		if (!this.isLoading){
			this.isLoading = true;
			loaderProgress = new LoaderProgress();
			loaderProgress.show(this, defaultMessage);
		}
	}

	public void showLoader() {
		// Goes through the overload chain down to showLoader(true), so the loader uses its default
		// message.
		this.showProgress(null, 100, true);
	}

	public void showLoader(DialogInterface.OnKeyListener onKeyListener, int progressType) {
		this.showProgress(onKeyListener, progressType);
	}

	public void hideLoader() {
		// Before the first show there is nothing to dismiss and the flag stays as it is.
		if (loaderProgress != null) {
			loaderProgress.dismiss();
			this.isLoading = false;
		}
	}

	public void showLoadingDialog(int requestCode, boolean cancelable) {
		this.showLoadingDialog(null, requestCode, cancelable);
	}

	/**
	 * Shows a loading dialog kept under its request code until hideLoadingDialog or onStop.
	 */
	public void showLoadingDialog(DialogInterface.OnKeyListener onKeyListener, int requestCode, boolean cancelable) {
		SafeProgressDialog dialog = new SafeProgressDialog(this);
		dialog.setMessage(getString(R.string.common_progress_loading));
		dialog.setCancelable(cancelable);
		dialog.setOnKeyListener(onKeyListener);
		// put returns the dialog already stored under this code. For example, showLoadingDialog(7,
		// false) twice dismisses the first dialog and shows the second.
		SafeProgressDialog previous = progressDialogs.put(requestCode, dialog);
		if (previous != null && previous.isShowing()) {
			previous.dismiss();
		}
		dialog.show();
	}

	public void hideLoadingDialog() {
		for (SafeProgressDialog dialog : progressDialogs.values()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		progressDialogs.clear();
	}

	public void hideLoading() {
		this.hideDialogs();
	}

	/**
	 * Hides the loader and every loading dialog.
	 */
	public void hideDialogs() {
		this.hideLoader();
		this.hideLoadingDialog();
	}

	/**
	 * Elevation 4 while the menu is open and 0 otherwise; needs a support action bar and a
	 * non-null argument, which is unboxed.
	 */
	public void setActionBarElevation(Boolean isMenuOpen) {
		if (isMenuOpen) {
			getSupportActionBar().setElevation(4);
		} else {
			getSupportActionBar().setElevation(0);
		}
	}
}
