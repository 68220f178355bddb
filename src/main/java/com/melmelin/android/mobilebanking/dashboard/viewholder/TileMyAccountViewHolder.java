/*
 * Account tile that, for each size, shows either a regular or an "ald" variant of the matching
 * view stub and hides every stub of the other sizes. The variant is picked from the session ID
 * held by the Singleton's authentication object, and the "my account" button text view is hidden
 * in all three layouts.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class TileMyAccountViewHolder extends AbstractTileViewHolder {

    private void showLargeLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_small_ald).hide();
        getWrapper(R.id.view_stub_medium_ald).hide();


        // The condition holds exactly when a session ID exists, whatever isAldStatusOn returns:
        // with no session the right-hand test fails, and with a session both sides pass. So a
        // logged-in user gets the regular large stub and anyone else the ald one.
        if ((!isAldStatusOn() || Singleton.getInstance().getAuthent().getSessionID() != null) && Singleton.getInstance().getAuthent().getSessionID() != null) {
            getWrapper(R.id.view_stub_large_ald).setVisibility(View.GONE);
            getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);
        } else {
            getWrapper(R.id.view_stub_large_ald).setVisibility(View.VISIBLE);
            getWrapper(R.id.view_stub_large).setVisibility(View.GONE);
        }

        getWrapper(R.id.text_view_my_account_button).setVisibility(View.GONE);
    }

    private void showMediumLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_large).hide();
        getWrapper(R.id.view_stub_small_ald).hide();
        getWrapper(R.id.view_stub_large_ald).hide();

        // Same rule as the large layout: ald on with no session shows the ald medium stub, while
        // ald off with a session shows the regular one.
        if ((!isAldStatusOn() || (Singleton.getInstance().getAuthent().getSessionID() != null)) && (Singleton.getInstance().getAuthent().getSessionID() != null)) {
            getWrapper(R.id.view_stub_medium_ald).setVisibility(View.GONE);
            getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);
        } else {
            getWrapper(R.id.view_stub_medium_ald).setVisibility(View.VISIBLE);
            getWrapper(R.id.view_stub_medium).setVisibility(View.GONE);
        }
        getWrapper(R.id.text_view_my_account_button).setVisibility(View.GONE);
    }

    private void showSmallLayout() {
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).hide();
        getWrapper(R.id.view_stub_medium_ald).hide();
        getWrapper(R.id.view_stub_large_ald).hide();

        // Again only the presence of a session ID decides between the regular and the ald small
        // stub.
        if ((!isAldStatusOn() || Singleton.getInstance().getAuthent().getSessionID() != null) && Singleton.getInstance().getAuthent().getSessionID() != null) {
            getWrapper(R.id.view_stub_small_ald).setVisibility(View.GONE);
            getWrapper(R.id.view_stub_small).setVisibility(View.VISIBLE);
        } else {
            getWrapper(R.id.view_stub_small_ald).setVisibility(View.VISIBLE);
            getWrapper(R.id.view_stub_small).setVisibility(View.GONE);
        }
        getWrapper(R.id.text_view_my_account_button).setVisibility(View.GONE);
    }

    @Override
    public void bind(Resources pResources, int pPosition, TileSmart pTileSmart) {

        super.bind(pResources, pPosition, pTileSmart);

        // Any size other than MEDIUM or LARGE takes the small layout.
        if (pTileSmart.getSize() == BlocSize.MEDIUM) {
            showMediumLayout();
        } else if (pTileSmart.getSize() == BlocSize.LARGE) {
            showLargeLayout();
        } else {
            showSmallLayout();
        }
    }

}
