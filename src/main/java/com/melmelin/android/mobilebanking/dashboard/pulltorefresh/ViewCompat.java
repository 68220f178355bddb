/*
 * Static forwarders to View.postOnAnimation and View.setBackground through the nested SDK16 class,
 * with no version branch, so callers need API level 16 or newer.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.graphics.drawable.Drawable;
import android.view.View;

class ViewCompat {

	static void postOnAnimation(View view, Runnable runnable) {
		SDK16.postOnAnimation(view, runnable);
	}

	static void setBackground(View view, Drawable background) {
		SDK16.setBackground(view, background);
	}

	static class SDK16 {

		static void postOnAnimation(View view, Runnable runnable) {
			view.postOnAnimation(runnable);
		}

		static void setBackground(View view, Drawable background) {
			view.setBackground(background);
		}
	}
}
