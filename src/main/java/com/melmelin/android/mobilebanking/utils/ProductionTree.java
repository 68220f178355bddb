package com.melmelin.android.mobilebanking.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Do not send call in log into the production version of the app</br>
 * To use : Timber.plant(new ProductionTree());
 */
public class ProductionTree extends Timber.Tree {

    /**
     * Empty body: every Timber call routed to this tree is discarded, whatever its priority, tag
     * or throwable.
     */
    @Override
    protected void log(int i, @Nullable String tag, @NotNull String message, @Nullable Throwable throwable) {
    }
}
