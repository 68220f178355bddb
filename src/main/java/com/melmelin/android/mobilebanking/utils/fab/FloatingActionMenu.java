/*
 * Stacks its action buttons in a LinearLayout, which is made vertical when inflated from a layout.
 */
package com.melmelin.android.mobilebanking.utils.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Group holding the FloatingActionButtons of a screen.
 */
public class FloatingActionMenu extends LinearLayout {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A group built with the one-argument constructor keeps LinearLayout's default horizontal
        // orientation.
        setOrientation(VERTICAL);
    }
}
