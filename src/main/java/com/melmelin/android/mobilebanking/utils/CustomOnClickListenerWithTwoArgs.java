package com.melmelin.android.mobilebanking.utils;

import android.view.View;

/**
 * A click listener built with two values (the account's RIB and the block's view in the synthesis
 * screens); the handler reads the first back.
 */
public abstract class CustomOnClickListenerWithTwoArgs implements View.OnClickListener {

    private final Object firstArg;

    public CustomOnClickListenerWithTwoArgs(Object firstArg, Object secondArg) {
        this.firstArg = firstArg;
    }

    public Object getFirstArg() {
        return firstArg;
    }
}
