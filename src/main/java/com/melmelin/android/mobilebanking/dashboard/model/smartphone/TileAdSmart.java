/*
 * TileSmart subclass that ModelTileSmart.toTileSmart builds for AD_TILE, adding a settable Bitmap.
 */
package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import android.graphics.Bitmap;

/**
 * Tile type AD implementation
 * 
 */
public class TileAdSmart extends TileSmart {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
