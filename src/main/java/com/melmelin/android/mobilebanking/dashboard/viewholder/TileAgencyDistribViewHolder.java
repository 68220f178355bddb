/*
 * Tile whose layout follows the tile's size: bind shows exactly one of the small, medium and large
 * view stubs and hides the other two, so a recycled holder never keeps the layout of an earlier
 * size.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;

public class TileAgencyDistribViewHolder extends AbstractTileViewHolder {

    private void showLargeLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);
    }

    private void showMediumLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);
        getWrapper(R.id.view_stub_large).hide();
    }

    private void showSmallLayout() {
        getWrapper(R.id.view_stub_small).setVisibility(View.VISIBLE);
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).hide();
    }

    @Override
    public void bind(Resources pResources, int pPosition, TileSmart pTileSmart) {

        super.bind(pResources, pPosition, pTileSmart);

        // Any size other than MEDIUM or LARGE, null included, falls back to the small layout.
        if (pTileSmart.getSize() == BlocSize.MEDIUM) {
            showMediumLayout();
        } else if (pTileSmart.getSize() == BlocSize.LARGE) {
            showLargeLayout();
        } else {
            showSmallLayout();
        }

    }

}
