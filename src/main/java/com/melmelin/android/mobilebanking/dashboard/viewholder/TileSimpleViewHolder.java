/*
 * Shows one of the static layout stubs of a plain dashboard tile according to its size, after the
 * base class's bind; nothing else is bound. Only the small size has an ALD variant, and
 * isAldStatusOn picks view_stub_small_ald over view_stub_small.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;

public class TileSimpleViewHolder extends AbstractTileViewHolder {

    /**
     * Medium and large hide both small stubs, including the ALD one, so only the size's own stub
     * remains visible.
     */
    private void showLargeLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_small_ald).hide();
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);
    }

    private void showMediumLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_small_ald).hide();
        getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);
        getWrapper(R.id.view_stub_large).hide();
    }

    private void showSmallLayout() {
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).hide();
        // Exactly one of the two small stubs ends visible, chosen by the ALD status.
        if (isAldStatusOn()) {
            getWrapper(R.id.view_stub_small).setVisibility(View.GONE);
            getWrapper(R.id.view_stub_small_ald).setVisibility(View.VISIBLE);
        }
        else{
            getWrapper(R.id.view_stub_small).setVisibility(View.VISIBLE);
            getWrapper(R.id.view_stub_small_ald).setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Resources resources, int backgroundTileDrawable, TileSmart tile) {
        super.bind(resources, backgroundTileDrawable, tile);
        // MEDIUM and LARGE have their own stubs; any other size uses the small pair.
        if(tile.getSize()== TileSize.BlocSize.MEDIUM)
            showMediumLayout();
        else if(tile.getSize()==TileSize.BlocSize.LARGE)
            showLargeLayout();
        else
            showSmallLayout();
    }
}
