/*
 * Binds one row of the account-choice list. The row shows three lines of text (account type label,
 * account number, user label) and a checkbox image chosen from the item's selected flag.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;

import com.solsafen.bkdroid.adapters.AbstractViewHolder;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;

/** item selection comptes dans liste de choix des comptes a afficher en tuiles
 *
 */
public class FavoriteAccountViewHolder extends AbstractViewHolder<ModelFavoriteAccountSmart> {

    @Override
    public void bind(Resources resources, int position, ModelFavoriteAccountSmart item) {
        StringBuilder builder = new StringBuilder();
        builder.append(item.getLibType()).append(" \n");
        builder.append("N\u00b0");

        // A 23-character number shows only the 11 characters from index 10 through 20. A number of
        // any other length is shown whole.
        if (item.getNumRib().length() == 23)
            builder.append(item.getNumRib().substring(10, 21));
        else
            builder.append(item.getNumRib());

        builder.append(" \n ");

        builder.append(item.getUserLibelle());

        getWrapper(R.id.text_view_account_value).setText2(builder.toString());


        // Both branches set the image, so a reused row never keeps its previous checkbox state.
        if (item.isSelected()) {
            getWrapper(R.id.image_button_select_account).setBackgroundRes(R.drawable.btn_checkbox_on);
        } else {
            // checkbox off image
            getWrapper(R.id.image_button_select_account).setBackgroundRes(R.drawable.btn_checkbox_off);
        }
    }

}
