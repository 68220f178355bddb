package com.melmelin.android.mobilebanking;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
