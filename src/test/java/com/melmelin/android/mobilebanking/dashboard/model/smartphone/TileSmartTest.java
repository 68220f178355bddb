package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;

import org.junit.Test;

/**
 * The resize button of a dashboard tile in edit mode: it goes to the next size its type allows
 * (small, medium, large, around again) and spans the grid accordingly.
 */
public class TileSmartTest {

    private static TileSmart tile(BlocTypeSmart type, BlocSize size) {
        TileSmart tile = new TileSmart();
        tile.setSize(size);
        tile.setType(type);
        return tile;
    }

    @Test
    public void resizeCyclesThroughTheSizesTheTypeAllows() {
        TileSmart transfer = tile(BlocTypeSmart.TRANSFER, BlocSize.SMALL);
        assertTrue(transfer.cycleSize());
        assertEquals(BlocSize.MEDIUM, transfer.getSize());
        assertEquals(2, transfer.getIconRes());
        assertEquals(1, transfer.getTitleRes());
        assertTrue(transfer.cycleSize());
        assertEquals(BlocSize.LARGE, transfer.getSize());
        assertEquals(2, transfer.getTitleRes());
        assertTrue(transfer.cycleSize());
        assertEquals(BlocSize.SMALL, transfer.getSize());

        // The favourite transfer has no small size: large goes back to medium.
        TileSmart favourite = tile(BlocTypeSmart.FAVORITE_TRANSFER, BlocSize.LARGE);
        assertTrue(favourite.cycleSize());
        assertEquals(BlocSize.MEDIUM, favourite.getSize());

        // A type with one size keeps it.
        TileSmart dash = tile(BlocTypeSmart.MY_DASH, BlocSize.SMALL);
        assertFalse(dash.cycleSize());
        assertEquals(BlocSize.SMALL, dash.getSize());
    }
}
