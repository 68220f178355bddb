package com.melmelin.android.mobilebanking.dashboard.model.tablette;

/**
 * Base of the tablet dashboard's tiles. Of that dashboard only the favourite-transfer tile and its
 * steps remain; the smartphone dashboard uses TileSmart.
 */
public class Tile {
}
