/*
 * Renders a dashboard tile for one bank account, identified by the tile's RIB, in small, medium or
 * large form. bind first caches a typeface and the HomeActivityListener, then fetches the account
 * detail and the masking flag and detects a tiled-dashboard parent. Unless the listener reports
 * status -1, it calls the layout binder for the tile size. Each binder shows one size stub and
 * switches to an error message when no account detail came back. Otherwise it fills the balance,
 * label, owner and upcoming debits; medium adds card debits, and large adds those plus up to four
 * recent operations.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.ITCEStringUtils;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.helper.Utils;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * "particular account" tile.
 */
public class TileParticularAccountViewHolder extends AbstractTileViewHolder {


    /**
     * Loaded once in bind and reused for every balance view.
     */
    private Typeface typeface;
    private NumberFormat currencyFormat;
    /**
     * Cached from the context on the first bind where it implements HomeActivityListener; it
     * supplies account details, owner labels, the masking flag and the dashboard status.
     */
    private HomeActivityListener listener;
    /**
     * Account detail for the current tile, fetched again on every bind by the tile's RIB; null
     * selects the error layout of each size.
     */
    private DashDetailCompte account;
    /**
     * Copied from listener.isAld() on bind; when true, the account number in the name label goes
     * through Utils.maskAccountNumber.
     */
    private boolean masked;
    private Resources resources;
    /**
     * When true, the card-debit rows get no click listener.
     */
    private boolean inTiledDashboard;

    /**
     * Small form: balance, account name, an owner label cut to 21 characters and the next-debit
     * summary; no card debits or operations.
     */
    private void bindSmallLayout(TileSmart tile) {
        getWrapper(R.id.view_stub_small).setVisibility(View.VISIBLE);
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).hide();
        // With no account detail, only the amount and error views are switched; the name, owner
        // and debit views keep what they held.
        if (account == null) {
            /**
             * Display error layout.
             */
            getWrapper(R.id.text_view_account_amount_small).hide();
            getWrapper(R.id.text_view_message_error_small).show();
        } else {
            /**
             * Display data layout
             */
            ((TextView) getWrapper(R.id.text_view_account_amount_small).getView()).setTypeface(typeface);

            // The balance text size comes from computeDimension with the sign code, the amount and
            // a size index: 1 here, 2 in medium and 3 in large.
            getWrapper(R.id.text_view_account_amount_small).show();
            getWrapper(R.id.text_view_message_error_small).hide();

            // set balance
            getWrapper(R.id.text_view_account_amount_small).setText2(Dialogue.formatAmount(
                    account.getCodeSensSoldCpte(),
                    account.getMtSoldCpte(),
                    true));

            ((TextView) getWrapper(R.id.text_view_account_amount_small).getView()).setTextSize(
                    computeDimension(account.getCodeSensSoldCpte(),
                            account.getMtSoldCpte(), 1));

            ((TextView) getWrapper(R.id.text_view_account_amount_small).getView()).setTextColor(
                    Utils.getAmountColorFromPalette(account.getCodeSensSoldCpte(), ContextCompat.getColor(getContext(), R.color.couleur_solde_debit),
                            ContextCompat.getColor(getContext(), R.color.couleur_solde_credit)));

            // display name / agency

            getWrapper(R.id.text_view_particular_account_name_small).setText2(buildAccountName(tile));

            // The owner is the favorite-account label from the listener; when it is null the owner
            // view is left untouched.
            String owner = lookupOwner(account.getNumCpte());
            if (owner != null) {
                // truncate to fit the tile
                owner = ITCEStringUtils.truncate(owner, 21);
                getWrapper(R.id.text_view_account_owner_small).setText2(owner);
            }
            // display next debit information
            bindNextDebit(R.id.layout_next_debit_small, R.id.text_view_nb_coming_debit_small, R.id.text_view_next_debit_small);
        }
    }
    /**
     * Builds the two-line label. When the type is non-empty, it is cut by truncate to 20
     * characters and followed by a line break; then comes "N°" and an account number. A
     * 23-character RIB keeps only indices 10 to 20, eleven characters, and other lengths are used
     * whole. Example: with a 23-character RIB and masked false, the label ends with its 11th
     * through 21st characters. The number is masked first, then truncated to 11.
     */
    private String buildAccountName(TileSmart tile) {

        StringBuilder libelle = new StringBuilder();
        if ((tile.getLibType() != null) && (!tile.getLibType().equals(""))) {
            libelle.append(truncate(tile.getLibType(), 20));
            libelle.append(System.getProperty("line.separator"));
        }
        libelle.append("N°");

        String numRib;

        numRib = tile.getNumRib().length() == 23 ? tile.getNumRib().substring(10, 21) : tile.getNumRib();

        libelle.append(truncate(maskIfNeeded(numRib), 11));
        return libelle.toString();
    }

    /**
     * Shows the card-debit row only for a positive pending card amount, formatted and coloured as
     * a debit ("D"); zero or negative amounts hide the row. Outside a tiled dashboard a tap opens
     * the pending operations for this account through the listener; inside one, the click listener
     * is cleared.
     */
    private void bindCardDebits() {
        // display current card debits
        if (account.getCBMtEncours() > 0) {
            getWrapper(R.id.layout_encour_cb_medium).show();

            if(!inTiledDashboard){
                getWrapper(R.id.layout_encour_cb_medium).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the field at click time, so the tap uses whichever account the
                        // holder was last bound to.
                        if (account != null)
                            listener.openEncours(account.getNumCpte());
                    }
                });
            }
            else{
                getWrapper(R.id.layout_encour_cb_medium).setOnClickListener(null);
            }
            getWrapper(R.id.text_view_encour_cb_value_medium).setText2(Dialogue.formatAmount("D", (float) account.getCBMtEncours(), true));
            ((TextView) getWrapper(R.id.text_view_encour_cb_value_medium).getView()).setTextColor(Utils.getAmountColor("D"));
        } else {
            getWrapper(R.id.layout_encour_cb_medium).hide();
        }
    }

    /**
     * Sets the count and heading of the recent-operations list, then binds rows 0 to 3. A null
     * list returns before anything changes. An empty one hides the count and writes the
     * empty-history text. Up to four entries show their exact count, with a singular heading for
     * one; more than four show "4". Example: six operations show "4" and fill rows 0 to 3; two
     * fill rows 0 and 1 and hide rows 2 and 3.
     */
    private void bindOperations() {
        if(account.getListeHisto()==null){
            return;
        }

        if (account.getListeHisto().isEmpty()){
            getWrapper(R.id.text_view_list_view_nb_label).setVisibility(View.INVISIBLE);
            getWrapper(R.id.text_view_list_view_label).setText2("Dernières opérations :\n" + resources.getString(R.string.historique_list_empty));
        }
        else if (account.getListeHisto().size() <= 4) {
            getWrapper(R.id.text_view_list_view_nb_label).setVisibility(View.VISIBLE);
            getWrapper(R.id.text_view_list_view_nb_label).setText2(Integer.toString(account.getListeHisto().size()));
            if (account.getListeHisto().size() == 1)
                getWrapper(R.id.text_view_list_view_label).setTextRes(R.string.tile_account_last_operation);
            else
                getWrapper(R.id.text_view_list_view_label).setTextRes(R.string.tile_account_five_last_operation);
        } else {
            getWrapper(R.id.text_view_list_view_nb_label).setVisibility(View.VISIBLE);
            getWrapper(R.id.text_view_list_view_nb_label).setText2("4");
            getWrapper(R.id.text_view_list_view_label).setTextRes(R.string.tile_account_five_last_operation);
        }
        for (int i = 0; i < 4; i++)
            bindOperation(i);
    }

    /**
     * Returns null when no listener is set; otherwise it returns the listener's favorite-account
     * label for that number.
     */
    private String lookupOwner(String numCpte) {
        String owner = null;
        if (listener != null) {
            owner = listener.getFavoriteAccountLabel(numCpte);
        }
        return owner;
    }

    /**
     * Masking depends on the ALD flag read from the listener at the last bind.
     */
    private String maskIfNeeded(String numRib) {
        return masked ? Utils.maskAccountNumber(numRib) : numRib;
    }

    /**
     * Medium form: the same balance, name, owner and next-debit content as small, with the owner
     * not truncated, plus the card-debit row.
     */
    private void bindMediumLayout(TileSmart tile) {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);
        getWrapper(R.id.view_stub_large).hide();
        if (account == null) {
            /**
             * Display error layout.
             */
            getWrapper(R.id.text_view_account_amount_medium).hide();
            getWrapper(R.id.text_view_message_error_medium).show();
        } else {
            /**
             * Display data layout
             */
            ((TextView) getWrapper(R.id.text_view_account_amount_medium).getView()).setTypeface(typeface);
            getWrapper(R.id.text_view_account_amount_medium).show();
            getWrapper(R.id.text_view_message_error_medium).hide();

            // set balance
            getWrapper(R.id.text_view_account_amount_medium).setText2(Dialogue.formatAmount(
                    account.getCodeSensSoldCpte(),
                    account.getMtSoldCpte(),
                    true));

            ((TextView) getWrapper(R.id.text_view_account_amount_medium).getView()).setTextSize(
                    computeDimension(account.getCodeSensSoldCpte(),
                            account.getMtSoldCpte(), 2));

            ((TextView) getWrapper(R.id.text_view_account_amount_medium).getView()).setTextColor(
                    Utils.getAmountColorFromPalette(account.getCodeSensSoldCpte(), ContextCompat.getColor(getContext(), R.color.couleur_solde_debit),
                            ContextCompat.getColor(getContext(), R.color.couleur_solde_credit)));

            // display name / agency

            getWrapper(R.id.text_view_particular_account_name_medium).setText2(buildAccountName(tile));

            String owner = lookupOwner(account.getNumCpte());
            if (owner != null) {
                getWrapper(R.id.text_view_account_owner_medium).setText2(owner);
            }

            // display next debit information
            bindNextDebit(R.id.layout_next_debit_medium, R.id.text_view_nb_coming_debit_medium, R.id.text_view_next_debit_medium);

            // display current card debits
            bindCardDebits();
        }
    }

    /**
     * Shared by small and medium, each passing its own view ids. The block shows only when there
     * is at least one upcoming debit and a non-zero total. It writes the count, with singular
     * wording for exactly one debit and plural from two; otherwise the block is hidden.
     */
    private void bindNextDebit(int layout,int numLabel,int label) {
        if (account.getPrelevAttNbPrelevAVenir() > 0 && account.getPrelevAttMtTotalPrelev() != 0) {
            getWrapper(layout).show();
            getWrapper(numLabel).setText2(Long.toString(account.getPrelevAttNbPrelevAVenir()));

            if (account.getPrelevAttNbPrelevAVenir() < 2) {
                getWrapper(label).setText2("prélèvement à venir");
            } else {
                getWrapper(label).setText2("prélèvements à venir");
            }

        } else {
            getWrapper(layout).hide();
        }
    }

    /**
     * Rows are found by name, text_view_operation_label_<i> and text_view_operation_amount_<i>. An
     * id of 0 means the current layout has no such row, and it is skipped. Rows at indices past the
     * list size are hidden.
     */
    private void bindOperation(int i) {
        // For an index inside the list, the row's label and amount are shown; the amount is
        // formatted with the operation's sign and coloured debit or credit from the palette.
        if (i < account.getListeHisto().size()) {
            int textViewLabelResourceId = resources.getIdentifier(
                    "text_view_operation_label_" + Integer.toString(i),
                    "id",
                    getContext().getPackageName());

            if (textViewLabelResourceId != 0) {
                getWrapper(textViewLabelResourceId).show();
                getWrapper(textViewLabelResourceId).setText2(account.getListeHisto().get(i).getLiblOprt());
            }

            int textViewAmountResourceId = resources.getIdentifier(
                    "text_view_operation_amount_" + Integer.toString(i),
                    "id",
                    getContext().getPackageName());

            if (textViewAmountResourceId != 0) {
                getWrapper(textViewAmountResourceId).show();
                getWrapper(textViewAmountResourceId).setText2(Dialogue.formatAmount(
                        account.getListeHisto().get(i).getSensOprt(),
                        (float) account.getListeHisto().get(i).getMtOprt(),
                        true));
                ((TextView) getWrapper(textViewAmountResourceId).getView()).setTextColor(
                        Utils.getAmountColorFromPalette(
                                account.getListeHisto().get(i).getSensOprt(),
                                ContextCompat.getColor(getContext(), R.color.couleur_solde_debit),
                                ContextCompat.getColor(getContext(), R.color.couleur_solde_credit)));
            }
        } else {
            int labelId = resources.getIdentifier("text_view_operation_label_" + i, "id", getContext().getPackageName());
            if (labelId != 0)
                getWrapper(labelId).hide();
            int amountId = resources.getIdentifier("text_view_operation_amount_" + i, "id", getContext().getPackageName());
            if (amountId != 0)
                getWrapper(amountId).hide();
        }
    }

    /**
     * Large form: balance, name, owner, next debits with their total, card debits and the
     * recent-operations list.
     */
    private void bindLargeLayout(TileSmart tile) {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);

        if (account == null) {
            /**
             * Display error layout.
             */
            getWrapper(R.id.text_view_account_amount_large).hide();
            getWrapper(R.id.text_view_message_error_large).show();
        } else {
            /**
             * Display data layout
             */
            ((TextView) getWrapper(R.id.text_view_account_amount_large).getView()).setTypeface(typeface);
            getWrapper(R.id.text_view_account_amount_large).show();

            // set balance
            getWrapper(R.id.text_view_account_amount_large).setText2(Dialogue.formatAmount(
                    account.getCodeSensSoldCpte(),
                    account.getMtSoldCpte(),
                    true));

            ((TextView) getWrapper(R.id.text_view_account_amount_large).getView()).setTextSize(
                    computeDimension(account.getCodeSensSoldCpte(),
                            account.getMtSoldCpte(), 3));
            ((TextView) getWrapper(R.id.text_view_account_amount_large).getView()).setTextColor(
                    Utils.getAmountColorFromPalette(account.getCodeSensSoldCpte(), ContextCompat.getColor(getContext(), R.color.couleur_solde_debit),
                            ContextCompat.getColor(getContext(), R.color.couleur_solde_credit)));

            getWrapper(R.id.text_view_message_error_large).hide();

            // display name / agency
            getWrapper(R.id.text_view_particular_account_name_large).setText2(buildAccountName(tile));
            // Unlike small and medium, the owner is written even when lookupOwner returns null.
            String owner = lookupOwner(account.getNumCpte());
            getWrapper(R.id.text_view_account_owner_large).setText2(owner);

            // display next debits
            if (account.getPrelevAttNbPrelevAVenir() > 0 && account.getPrelevAttMtTotalPrelev() != 0) {
                // The large wording drops "à venir" and adds the total of upcoming debits, always
                // shown as a debit amount.
                getWrapper(R.id.text_view_nb_coming_debit_large).setText2(Long.toString(account.getPrelevAttNbPrelevAVenir()));

                if (account.getPrelevAttNbPrelevAVenir() < 2) {
                    getWrapper(R.id.text_view_next_debit_large).setText2("prélèvement");
                } else {
                    getWrapper(R.id.text_view_next_debit_large).setText2("prélèvements");
                }

                getWrapper(R.id.text_view_next_debit_value_large).setText2(Dialogue.formatAmount("D", (float) account.getPrelevAttMtTotalPrelev(), true));
                ((TextView) getWrapper(R.id.text_view_next_debit_value_large).getView()).setTextColor(Utils.getAmountColor("D"));
                getWrapper(R.id.layout_next_debit_large).show();
            } else {
                getWrapper(R.id.layout_next_debit_large).hide();
            }

            // display current card debits
            if (account.getCBMtEncours() > 0) {
                // Same card-debit rule as bindCardDebits, with the large view ids.
                getWrapper(R.id.layout_encour_cb_large).show();
                if(!inTiledDashboard)
                    getWrapper(R.id.layout_encour_cb_large).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (account != null)
                                listener.openEncours(account.getNumCpte());
                        }
                    });
                else
                    getWrapper(R.id.layout_encour_cb_large).setOnClickListener(null);
                getWrapper(R.id.text_view_encour_cb_value_large).setText2(Dialogue.formatAmount("D", (float) account.getCBMtEncours(), true));
                ((TextView) getWrapper(R.id.text_view_encour_cb_value_large).getView()).setTextColor(Utils.getAmountColor("D"));
            } else {
                getWrapper(R.id.layout_encour_cb_large).hide();
            }

            // Operations are bound only here, so the small and medium forms never fill the list.
            bindOperations();
        }

    }

    /**
     * Resources, the thin typeface and the listener are cached on first use. The account, masked
     * and inTiledDashboard are refreshed on every call from the current tile's RIB and parent.
     */
    @Override
    public void bind(Resources resources, int backgroundTileDrawable, TileSmart tile) {
        super.bind(resources, backgroundTileDrawable, tile);
        if (this.resources == null)
            this.resources = resources;
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(getContext(), R.font.helvetica_neue_ltstd_th);
        }

        if (currencyFormat == null) {
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE);
        }
        if ((listener == null) && (getContext() instanceof HomeActivityListener))
            listener = (HomeActivityListener) getContext();

        if (listener != null)
            account = listener.getAccountDetail(tile.getNumRib());

        if (listener != null)
            masked = listener.isAld();

        // Reset before the parent check, so a holder whose parent is not a tiled dashboard ends
        // with false.
        inTiledDashboard=false;
        if (getView().getParent() instanceof ITCETiledDashboard)
            inTiledDashboard=((ITCETiledDashboard) getView().getParent()).updateSquareSize();

        // The loader shows while no account detail is available. When the status is -1, no layout
        // is bound and the loader stays as just set. Any other status binds the size layout and
        // then hides the loader, with the error layout standing in for a missing account.
        int dashboardStatus = listener.getDashboardStatus();
        if (account != null)
            getWrapper(R.id.layout_loader).hide();
        else
            getWrapper(R.id.layout_loader).show();

        if (dashboardStatus != -1) {
            if (tile.getSize() ==TileSize.BlocSize.MEDIUM)
                bindMediumLayout(tile);
            else if (tile.getSize()==TileSize.BlocSize.LARGE)
                bindLargeLayout(tile);
            else
                bindSmallLayout(tile);
            getWrapper(R.id.layout_loader).hide();
        }
    }

}
