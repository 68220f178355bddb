/*
 * Binds a favorite-transfer tile. It shows the product type and name, the shortened account
 * number, and the balance formatted through Dialogue. The balance is colored by Utils from the
 * sign of the balance. A France-locale currency formatter is created on the first bind and kept
 * for later binds of this holder.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.widget.TextView;

import com.solsafen.bkdroid.adapters.AbstractViewHolder;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.dashboard.helper.Utils;

import java.text.NumberFormat;
import java.util.Locale;

/** tuile virement favoris
 */
public class FavoriteTransferViewHolder extends AbstractViewHolder<CompteVirement> {

    private NumberFormat currencyFormat;

    @Override
    public void bind(Resources resources, int position, CompteVirement item) {

        if (currencyFormat == null) {
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE);
        }

        // Java string concatenation writes a null type or product name as the text "null".
        getWrapper(R.id.text_view_product_name).setText2(item.getLibelleAbregeeTypeProduit()+ " " +item.getIntituleProduit());
        getWrapper(R.id.text_view_num_rib).setText2(item.getNumeroCompteReduit());

        // The same balance sign drives both the formatted amount and its text color.
        getWrapper(R.id.text_view_account_amount_value).setText2(Dialogue.formatAmount(item.getSensSolde(), item.getSoldeCompteEur(), true));
        ((TextView)getWrapper(R.id.text_view_account_amount_value).getView()).setTextColor(Utils.getAmountColor(item.getSensSolde()));

    }

}
