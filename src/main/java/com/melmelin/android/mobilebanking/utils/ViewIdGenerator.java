/*
 * Hands out view ids: the platform generator from API 17 on, and below that a shared atomic
 * counter.
 */
package com.melmelin.android.mobilebanking.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private final static AtomicInteger counter = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = counter.get();
                int newValue = result + 1;
                // The counter runs from 1 to 0x00FFFFFF and then wraps to 1, so ids stay nonzero
                // with a zero top byte. The compare-and-set loop retries if another thread changed
                // the counter first.
                if (newValue > 0x00FFFFFF) newValue = 1;
                if (counter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
