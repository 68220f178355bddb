/*
 * Wraps a three-value block size enum and declares nothing else.
 */
package com.melmelin.android.mobilebanking.dashboard.helper;

public class TileSize {
    public enum BlocSize {
        SMALL, MEDIUM, LARGE;
    }
}
