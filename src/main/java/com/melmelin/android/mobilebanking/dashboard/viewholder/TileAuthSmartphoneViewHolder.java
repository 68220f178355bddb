/*
 * Tile inviting the user to connect, shown only for the medium size. bind resolves the host
 * listener and, for MEDIUM, reveals the medium stub, applies a thin font to two texts, colours the
 * second one with two HTML font spans and wires the connect button to the listener's
 * openAuthentication. Other sizes get nothing beyond the base bind.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;

public class TileAuthSmartphoneViewHolder extends AbstractTileViewHolder {

    private HomeActivityListener listener;

    private void showMediumLayout() {

        getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);

        // Textview 1
        final TextView bank_advisor_tv = (TextView) findView(R.id.tile_text_view_1);

        // Textview 2
        final TextView with_you_tv = (TextView) findView(R.id.tile_text_view_2);

        // The same typeface is loaded and applied to both texts on every bind.
        Typeface tf = ResourcesCompat.getFont(getContext(), R.font.helvetica_neue_ltstd_th);
        bank_advisor_tv.setTypeface(tf);
        with_you_tv.setTypeface(tf);

        with_you_tv.setText(Html.fromHtml("<font color=#5C5C5C>avec vous</font> " + "<font color=#cc211b>sur votre smartphone</font>"));

        // Textview 3
        getWrapper(R.id.text_view_connect_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time because the listener is only set when the context
                // implements HomeActivityListener.
                if (listener != null)
                    listener.openAuthentication();
            }
        });

    }

    @Override
    public void bind(Resources pResources, int pPosition, TileSmart pTileSmart) {

        super.bind(pResources, pPosition, pTileSmart);

        if (listener == null && getContext() instanceof HomeActivityListener)
            this.listener = (HomeActivityListener) getContext();

        if (pTileSmart.getSize() == BlocSize.MEDIUM) {
            showMediumLayout();
        }
    }
}
