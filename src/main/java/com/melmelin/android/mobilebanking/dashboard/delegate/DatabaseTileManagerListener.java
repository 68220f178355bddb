/*
 * Lets a tile manager read the current tile list and replace it for a login.
 */
package com.melmelin.android.mobilebanking.dashboard.delegate;

import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;

import java.util.List;

public interface DatabaseTileManagerListener {
    List<TileSmart> getTiles();
    void replaceTiles(List<TileSmart> tiles, String login);
}
