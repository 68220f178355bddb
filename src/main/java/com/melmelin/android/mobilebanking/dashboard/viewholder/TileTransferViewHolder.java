/*
 * Binds a dashboard transfer tile and shows one of six view stubs: a small, medium or large
 * layout, each in a plain or an ald variant. bind picks the size from the TileSmart. Each show
 * method hides the four stubs of the other two sizes and picks the variant from the session held
 * by Singleton. It also hides the transfer button text view every time.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class TileTransferViewHolder extends AbstractTileViewHolder {

	private void showLargeLayout() {
		getWrapper(R.id.view_stub_small).hide();
		getWrapper(R.id.view_stub_medium).hide();
		getWrapper(R.id.view_stub_medium_ald).hide();
		getWrapper(R.id.view_stub_small_ald).hide();
		// Both halves of the condition need a null session ID, so a null ID alone shows the
		// large_ald stub and hides the plain one, and any non-null ID does the reverse.
		if (isAldStatusOn() && Singleton.getInstance().getAuthent().getSessionID() == null
				|| Singleton.getInstance().getAuthent().getSessionID() == null) {
			getWrapper(R.id.view_stub_large).setVisibility(View.GONE);
			getWrapper(R.id.view_stub_large_ald).setVisibility(View.VISIBLE);
		} else {
			getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);
			getWrapper(R.id.view_stub_large_ald).setVisibility(View.GONE);
		}
		getWrapper(R.id.text_view_transfer_button).setVisibility(View.GONE);
	}

	private void showMediumLayout() {
		getWrapper(R.id.view_stub_small).hide();
		getWrapper(R.id.view_stub_large).hide();
		getWrapper(R.id.view_stub_large_ald).hide();
		getWrapper(R.id.view_stub_small_ald).hide();
		if (isAldStatusOn() && Singleton.getInstance().getAuthent().getSessionID() == null
				|| Singleton.getInstance().getAuthent().getSessionID() == null) {
			getWrapper(R.id.view_stub_medium_ald).setVisibility(View.VISIBLE);
			getWrapper(R.id.view_stub_medium).setVisibility(View.GONE);
		} else {
			getWrapper(R.id.view_stub_medium_ald).setVisibility(View.GONE);
			getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);
		}
		getWrapper(R.id.text_view_transfer_button).setVisibility(View.GONE);
	}

	private void showSmallLayout() {
		getWrapper(R.id.view_stub_medium).hide();
		getWrapper(R.id.view_stub_large).hide();
		getWrapper(R.id.view_stub_large_ald).hide();
		getWrapper(R.id.view_stub_medium_ald).hide();
		if (isAldStatusOn() && Singleton.getInstance().getAuthent().getSessionID() == null
				|| Singleton.getInstance().getAuthent().getSessionID() == null) {
			getWrapper(R.id.view_stub_small_ald).setVisibility(View.VISIBLE);
			getWrapper(R.id.view_stub_small).setVisibility(View.GONE);
		} else {
			getWrapper(R.id.view_stub_small_ald).setVisibility(View.GONE);
			getWrapper(R.id.view_stub_small).setVisibility(View.VISIBLE);
		}
		getWrapper(R.id.text_view_transfer_button).setVisibility(View.GONE);
	}

	@Override
	public void bind(Resources r, int brick_padding, TileSmart smart) {
		super.bind(r, brick_padding, smart);
		// super.bind runs before the layout choice, and any size other than MEDIUM or LARGE, SMALL
		// included, falls back to the small layout.
		if (smart.getSize() == BlocSize.MEDIUM)
			showMediumLayout();
		else if (smart.getSize() == BlocSize.LARGE)
			showLargeLayout();
		else
			showSmallLayout();
	}
}
