package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small text badge: inflated from layouts as a plain text view, or laid over a target view
 * (for a TabWidget, over its tab at the given index) at the target's top right corner.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, View target, int tabIndex) {
        super(context);
        View anchor = target instanceof TabWidget ? ((TabWidget) target).getChildTabViewAt(tabIndex) : target;
        if (anchor != null && anchor.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) anchor.getParent();
            int index = parent.indexOfChild(anchor);
            ViewGroup.LayoutParams lp = anchor.getLayoutParams();
            parent.removeView(anchor);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, lp);
            container.addView(anchor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
