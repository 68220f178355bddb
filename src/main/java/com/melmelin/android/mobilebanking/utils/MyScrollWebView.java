/*
 * WebView that notifies a listener when vertical scrolling is clamped at a non-zero offset, that
 * is when the content has been scrolled to its end.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyScrollWebView extends WebView {

    /**
     * Null until setOnOverScrollCallback is called; until then over-scrolls trigger nothing extra.
     */
    private OnOverScrollCallback overScrollCallback;

    public interface OnOverScrollCallback{
        void onOverScroll();
    }

    public MyScrollWebView(Context context) {
        super(context);
    }

    public MyScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnOverScrollCallback getOnOverScrollCallback() {
        return overScrollCallback;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if(clampedY && scrollY!=0){ // only fires when the bottom edge is reached
            if(overScrollCallback!=null){
                overScrollCallback.onOverScroll();
            }
        }
        // The default handling still runs after the callback; since it fires on each clamped
        // scroll event, one drag at the bottom can call it several times.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void setOnOverScrollCallback(OnOverScrollCallback overScrollCallback) {
        this.overScrollCallback = overScrollCallback;
    }
}
