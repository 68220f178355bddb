/*
 * Shows a blocking loader in a full-screen PopupWindow over an activity's content view. The
 * loader, its container and the popup are static, so every instance shares the latest ones. show()
 * rebuilds all three, posts the popup display and then starts the loader through
 * setOutsideTouchable(). dismiss() stops the loader and closes that popup.
 */
package com.melmelin.android.mobilebanking.view.loader_components;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melmelin.android.mobilebanking.R;

/**
 * Displays a LoaderBlocking inside a full-screen PopupWindow over the activity
 * content. show() displays it (the parameter cancellable tells whether a click
 * can close it) and dismiss() hides it.
 */
public class LoaderProgress implements DialogInterface.OnKeyListener {

    private static LoaderBlocking loaderBlocking;
    private static View container;
    private static PopupWindow popup;

    private static void inflateContainer(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        container = inflater.inflate(R.layout.loader_blocking_container, null);
    }

    private static void createPopup() {
        popup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void findLoader() {
        loaderBlocking = container.findViewById(R.id.loader_blocking);
    }

    public void dismiss() {
        if (loaderBlocking != null) {
            loaderBlocking.hide();
        }

        if (popup != null) {
            popup.dismiss();
            popup.setFocusable(false);
            popup.setTouchable(false);
        }
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        if (loaderBlocking != null) {
            // Passing this instance means that, when outsideTouchable is true, a click on the
            // loader calls this instance's dismiss().
            loaderBlocking.show(this, outsideTouchable);
        }

        if (popup != null) {
            popup.setOutsideTouchable(outsideTouchable);
        }
    }

    public void show(Context context, final boolean cancellable) {
        // The context must be an Activity; any other Context fails this cast.
        final Activity activity = (Activity) context;
        final View content = activity.findViewById(android.R.id.content);

        inflateContainer(activity);
        findLoader();
        createPopup();

        // Posting defers the display to the content view's message queue, and the window-token
        // check skips it when the view is not attached to a window, where a PopupWindow cannot be
        // shown.
        content.post(new Runnable() {
            @Override
            public void run() {
                if (content.getWindowToken() != null) {
                    popup.showAtLocation(content, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });

        // Runs right away, so the loader animation starts before the posted popup display has run.
        setOutsideTouchable(cancellable);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Returning false leaves every key event unconsumed.
        return false;
    }
}
