/*
 * Dashboard tile that opens the tile editor, or the authentication screen when no session exists.
 * bind resolves the host listener and asks the parent dashboard, when it is an ITCETiledDashboard,
 * whether the open-panel button should be inactive; updateOpenPanel then attaches or removes this
 * holder as the button's click listener.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class TileAddTileViewHolder extends AbstractTileViewHolder implements View.OnClickListener {

    private HomeActivityListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Without a session ID the user is sent to authentication, with the "KFromDashboard"
            // extra added only when the listener reports isAld.
            if (Singleton.getInstance().getAuthent().getSessionID() == null) {
                Intent intent = new Intent(getContext(), AAuthent.class);
                if (listener.isAld())
                    intent.putExtra("KFromDashboard", "KFromDashboard");
                getContext().startActivity(intent);
            } else {
                // The tiles are reset before edit mode is requested.
                TilesManager.getInstance().resetTiles();
                listener.onEditModeRequested();
            }
        }
    }

    private void updateOpenPanel(boolean dashboardFromTabAccount) {
        getWrapper(R.id.view_stub_small).setVisibility(View.VISIBLE);
        View view = getWrapper(R.id.image_view_open_panel).getView();
        if (dashboardFromTabAccount) {
            // Clearing both the listener and the clickable flag keeps the button from reacting to
            // taps.
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view.setOnClickListener(this);
            view.setClickable(true);
        }
    }

    @Override
    public void bind(Resources pResources, int pPosition, TileSmart pTileSmart) {

        super.bind(pResources, pPosition, pTileSmart);
        if (listener == null && getContext() instanceof HomeActivityListener)
            listener = (HomeActivityListener) getContext();
        // true disables the click on the open panel button
        boolean dashboardFromTabAccount = false;
        if (getView().getParent() instanceof ITCETiledDashboard) {
            // updateSquareSize is called here for its result; a parent of any other type leaves
            // the button clickable.
            dashboardFromTabAccount = ((ITCETiledDashboard) getView().getParent()).updateSquareSize();
        }
        updateOpenPanel(dashboardFromTabAccount);
    }
}
