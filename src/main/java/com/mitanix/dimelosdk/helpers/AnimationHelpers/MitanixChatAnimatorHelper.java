/*
 * Slides views off by their own height and back, and shrinks them to zero scale and back, each
 * over 150 ms. scaleHideAndShow chains a shrink, a caller action and a regrow.
 */
package com.mitanix.dimelosdk.helpers.AnimationHelpers;

import android.view.View;

/**
 * Show, hide and scale animations of the chat's footer and buttons.
 */
public class MitanixChatAnimatorHelper {
    private static final long DURATION = 150;

    public static void show(View view) {
        // The view is made visible before animating, so the slide back in can be seen even if it
        // was hidden.
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    public static void hide(View view) {
        // Hiding only moves the view and leaves it VISIBLE; a view with height 0 does not move at
        // all.
        view.animate().translationY(view.getHeight()).setDuration(DURATION).start();
    }

    public static void scaleShow(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    public static void scaleHide(View view) {
        // Scaled to zero, the view still takes its layout space, since its visibility is
        // untouched.
        view.animate().scaleX(0f).scaleY(0f).setDuration(DURATION).start();
    }

    public static void scaleHideInstant(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    public static void scaleDown(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }

    /** Shrinks the view, runs the action (which may change the view) at the smallest, then grows it back. */
    public static void scaleHideAndShow(final View view, final Runnable atHidden) {
        view.animate().scaleX(0f).scaleY(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (atHidden != null) {
                    atHidden.run();
                }
                scaleShow(view);
            }
        }).start();
    }
}
