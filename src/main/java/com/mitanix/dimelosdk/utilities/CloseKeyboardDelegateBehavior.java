/*
 * Static nested-scroll callbacks that a CoordinatorLayout behaviour can delegate to. Only scrolls
 * with a vertical axis are accepted, and every pre-scroll step that moves vertically then hides
 * the soft keyboard for the coordinator's window.
 */
package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Nested scroll handling shared by the chat's behaviours: a vertical scroll of the message list
 * closes the keyboard.
 */
public class CloseKeyboardDelegateBehavior {

    public static boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    public static void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // consumed is left untouched, so the whole scroll still reaches the list. A
        // horizontal-only step (dy of 0) leaves the keyboard open.
        if (dy != 0) {
            InputMethodManager imm = (InputMethodManager) coordinatorLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(coordinatorLayout.getWindowToken(), 0);
            }
        }
    }
}
