/*
 * Base holder for dashboard tiles. bind keeps the item and shows resize and delete buttons only on
 * selected tiles. Clicks on those buttons go to the parent ITCETiledDashboard as onTileResized or
 * notifyTileSelected. The class also offers helpers for subclasses: a stored boolean preference,
 * string truncation, two-part labels, and a text size chosen from an amount, the screen density
 * and a tile size code.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.solsafen.bkdroid.adapters.AbstractViewHolder;
import com.solsafen.bkdroid.views.util.ViewWrapper;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileFavTransferSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;
import com.melmelin.android.mobilebanking.utils.CESharedPreferences;

import java.text.DecimalFormat;
import java.util.Locale;

/** abstract parent of all tiles (wallet, favori, sous compte, ...)
 * gere les boutons resize et delete
 */


public abstract class AbstractTileViewHolder extends AbstractViewHolder<TileSmart> {

    /**
     * The click listeners read this field when a click happens, so they act on the last item bound
     * to this holder.
     */
    protected TileSmart tile;

    @Override
    public void bind(Resources resources, int position, TileSmart item) {
        this.tile = item;
        // show editmode button only on selected items
        if(tile.isSelected()) {
            ViewWrapper editTileResizeButton = getWrapper(R.id.image_button_resize_tile);
            ViewWrapper editTileDeleteButton = getWrapper(R.id.image_button_delete_tile);

            // A layout without the resize button skips it entirely.
            if(editTileResizeButton.getView() != null) {
                editTileResizeButton.show();
                editTileResizeButton.setOnClickListener(onResizeClickListener);

                // A favorite transfer missing its source or destination account cannot be resized,
                // so the button is hidden and its listener removed.
                if(tile.getType()== BlocTypeSmart.FAVORITE_TRANSFER && tile instanceof TileFavTransferSmart){
                    TileFavTransferSmart fav = (TileFavTransferSmart)tile;
                    if(fav.getSourceAccount()==null || fav.getDestinationAccount()==null){
                        editTileResizeButton.hide();
                        editTileResizeButton.setOnClickListener((View.OnClickListener) null);
                    }
                }
            }

            if(editTileDeleteButton.getView() != null) {
                editTileDeleteButton.show();
                editTileDeleteButton.setOnClickListener(onDeleteClickListener);
            }
        } else {
            // An unselected tile hides both buttons, so a tile deselected by the dashboard loses
            // them on its next bind.
            getWrapper(R.id.image_button_resize_tile).hide();
            getWrapper(R.id.image_button_delete_tile).hide();
        }
    }

    private View.OnClickListener onResizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The resize and delete listeners act only when this holder's view is a direct child
            // of the dashboard. Otherwise the click does nothing.
            if(getView().getParent() instanceof ITCETiledDashboard)
                ((ITCETiledDashboard)getView().getParent()).onTileResized(tile);
        }
    };

    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getView().getParent() instanceof ITCETiledDashboard)
                ((ITCETiledDashboard)getView().getParent()).notifyTileSelected(tile);
        }
    };


    public boolean isAldStatusOn() {

        // Reads the boolean sp_ald_status_on, which is false when it was never stored.
        return new CESharedPreferences().getPreferences(getContext()).getBoolean("sp_ald_status_on", false);

    }

    public String truncate(String initialStr, int maxLength){
        // A string at or over the limit is cut to maxLength characters. Example: "abcdef" with 4
        // gives "abcd". A null string throws NullPointerException.
        if(initialStr.length()>=maxLength)
            return initialStr.substring(0, maxLength);
        return initialStr;
    }

    /**
     * calcule la taille du texte selon le montant, la densite (plafonnee a 2) et la taille de la tuile
     * @param sign sens du montant ("D" ou "-" pour un debit)
     * @param value montant en centimes
     * @param size : 1 (small), 2, autre (medium)
     * @return taille du texte
     */
    public float computeDimension(String sign, float value, int size) {

        // The value comes back as signed units: debits are negated and the amount is divided by
        // 100.
        float fRatio = parseAmount(sign, value, true);

        float density = getDensity(getContext());

        // Density is capped at 2. Example: a 3.0 screen is sized as 2.0.
        if (density > 2) {
            density = 2;
        }

        // Example: size 1 with a 150000 cent credit gives 1500.00. That falls in the lowest band
        // and is positive, so the result is 14 × 2 = 28 at density 2.
        switch (size) {
            case 1:
                return selectScale(fRatio, density, 14, 12, 10, 8, 13, 11);
            case 2:
                return selectScale(fRatio, density, 26, 24, 21, 19, 24, 22);
            // tile medium
            default:
                return selectScale(fRatio, density, 33, 31, 23, 21, 27, 25);
        }


    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private float parseAmount(String sign, float value, boolean shouldDiv) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
        formatter.applyPattern("###,###,##0.00");

        float fRatio = value;
        // A null or empty sign is read as "C", which leaves the value positive. Only "D" or "-",
        // in any case, negates it.
        if (sign == null || sign.isEmpty())
            sign = "C";
        if (sign.compareToIgnoreCase("D") == 0
                || sign.compareToIgnoreCase("-") == 0)
            fRatio = -fRatio;

        if (shouldDiv) {
            // Example: 123456 with sign "D" gives -1234.56.
            fRatio = fRatio / 100;
        }
        return fRatio;
    }

    public String formatLabel(String ligne1, String ligne2){
        String composed = ligne1;
        // When the two parts total more than 23 characters, they are joined on a new line;
        // otherwise with a space. Example: 10 + 14 = 24 characters gives two lines. A null part
        // throws.
        if(ligne1.length()+ligne2.length()>23) {
            composed += "\n" + ligne2;
        } else {
            composed += " " + ligne2;
        }

        return composed;
    }

    private float selectScale(float fRatio, float density, int case_1, int case_2, int case_3, int case_4, int case_5, int case_6){

        // Three bands on the absolute amount: up to 9999.99, above 99999.99, and between. In each,
        // the first value is for positive amounts and the second for zero or negative.
        if(Math.abs(fRatio)<=9999.99) {
            if(fRatio>0)
                return case_1 * density;
            else
                return case_2 * density;
        } else if(Math.abs(fRatio)>99999.99) {
            if(fRatio>0)
                return case_3 * density;
            else
                return case_4 * density;
        } else {
            // Example: -50000 lies in the middle band and is not positive, so case_6 × density is
            // returned.
            if(fRatio>0)
                return case_5 * density;
            else
                return case_6 * density;
        }

    }
}
