/*
 * Lets a signed-in user pick a debit account, a credit account, a label and an optional amount for
 * one favorite transfer, and stores the choice in shared preferences under keys ending in
 * prefsKeySuffix. onCreate starts a background thread that fetches the transferable accounts, and
 * its answer reaches responseHandler, which fills both selection lists and restores any saved
 * favorite. The choose buttons set isChoosingFrom and show one list overlay, and onItemClick reads
 * that flag to decide which selection to change. onClickValidate checks the fields, calls
 * saveFavoriteTransfer, sends device info and closes with RESULT_OK.
 */
package com.melmelin.android.mobilebanking.activities.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.solsafen.bkdroid.adapters.EfficientListAdapter;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractFavoriteActivity;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.dashboard.helper.Utils;
import com.melmelin.android.mobilebanking.dashboard.viewholder.FavoriteTransferViewHolder;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * This Activity allows to configure the favorite transfer.
 */
public class ConfigureFavoriteTransferActivity extends AbstractFavoriteActivity implements AdapterView.OnItemClickListener {

    /** The authentication of the current user. */
    private Authent authent = null;

    /**
     * Holds this activity itself, so the handler can pass it to the tracking call when the account
     * request fails.
     */
    private Context appContext;

    /** The layouts and list views, and adapters, for the Debit/Credit accounts selection. */
    private EfficientListAdapter<CompteVirement> fromAdapter;
    private EfficientListAdapter<CompteVirement> destAdapter;
    /**
     * Each list view sits inside its layout, and showing or hiding the layout opens or closes that
     * selection list. onBackPressed and onItemClick rely on this to close the lists.
     */
    private ListView fromListView, destListView;
    private RelativeLayout fromLayout, destLayout;

    /** The arraylist with the transfer accounts (debit/credit). */
    private ArrayList<CompteVirement> fromAccounts, destAccounts;

    /** The selected accounts for the transfer. */
    private CompteVirement selectedFrom, selectedDest;

    /** Defines if the user is selecting the Debit or the Credit account of the transfer. */
    private boolean isChoosingFrom;

    /** The views for the Debit Account. */
    private TextView fromAccountLabel, fromAccountNumber, fromAmount;
    /** The views for the Credit Account. */
    private TextView destAccountLabel, destAccountNumber, destAmount;
    /** The views to display the label and amount of the favorite. */
    private EditText wordingInput, amountInput;

    /** The favorite transfer values read from the preferences. */
    private String savedFromNumber, savedDestNumber, libelle;
    /**
     * Read from preferences with a default of -1, so a favorite saved without an amount restores
     * with an empty amount field.
     */
    private float savedAmount;

    /** Suffix of the preference keys for the current subscriber. */
    private String prefsKeySuffix;

    /**
     * A no-argument Handler is bound to the looper of the thread that creates it. This field is
     * set while the activity is built on the UI thread, so handleMessage can update views even
     * though the message comes from the worker thread started in onCreate.
     */
    private Handler responseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The worker thread puts the account lists into the message data as a serializable
            // under this key. A null result means the request did not succeed.
            CompteVirementListe result = (CompteVirementListe) msg.getData().getSerializable(
                    "KCompteVirements");

            // The progress indicator is hidden before any branch, so it never stays on screen,
            // whatever the outcome.
            ConfigureFavoriteTransferActivity.this.hideProgress();

            if (result != null) {
                // Only this return code fills the lists. Any other code shows the server's return
                // label in a toast and closes the screen.
                if (result.getCodeRetour().equalsIgnoreCase("0000")) {
                    fromAccounts = result.getComptesDebiteurs();
                    destAccounts = result.getComptesCrediteurs();

                    // The saved values are read here, after the lists arrive, because restoring a
                    // selection needs the fetched accounts to match against. An empty string means
                    // nothing was saved.
                    savedFromNumber = preferences.getString("sp_transfer_account_from_" + prefsKeySuffix, "");
                    savedDestNumber = preferences.getString("sp_transfer_account_dest_" + prefsKeySuffix, "");
                    savedAmount = preferences.getFloat("sp_transfer_account_amount_" + prefsKeySuffix, -1f);
                    libelle = preferences.getString("sp_transfer_account_libelle_" + prefsKeySuffix, getString( R.string.config_favorite_transfer_default_libelle_value));

                    // If either list is null or empty, no adapter is set, so both selection lists
                    // stay empty and nothing is restored.
                    if (destAccounts != null && !destAccounts.isEmpty()
                            && fromAccounts != null && !fromAccounts.isEmpty()) {
                        // The adapters wrap the same lists that onItemClick indexes, so a clicked
                        // position maps directly to fromAccounts or destAccounts.
                        fromAdapter = new EfficientListAdapter<>(ConfigureFavoriteTransferActivity.this,
                                R.layout.cell_account_transfer, FavoriteTransferViewHolder.class, fromAccounts);
                        fromListView.setAdapter(fromAdapter);

                        destAdapter = new EfficientListAdapter<>(ConfigureFavoriteTransferActivity.this,
                                R.layout.cell_account_transfer, FavoriteTransferViewHolder.class, destAccounts);
                        destListView.setAdapter(destAdapter);
                        // Restoring runs only when both account numbers were saved. A favorite
                        // missing either one leaves the screen blank.
                        if(!savedDestNumber.equals("") && !savedFromNumber.equals("") ) {
                            restoreSelection();
                        }
                    }

                } else {
                    // A non-null result with a different code closes the screen after the toast,
                    // so the user never sees empty lists in that case.
                    Toast.makeText(ConfigureFavoriteTransferActivity.this, result.getLibelleRetour(),
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(ConfigureFavoriteTransferActivity.this,
                        ConfigureFavoriteTransferActivity.this.getString(R.string.technical_error), Toast.LENGTH_LONG)
                        .show();
                Tag.Companion.track("Affichage_popup_Requete_non_aboutie", appContext);
                finish();
            }
        }

        /**
         * select the accounts that were previously stored in the {@link android.content.SharedPreferences}.
         */
        private void restoreSelection() {
            // the numero compte reduit of the account is being used.
            for (CompteVirement compteVirement : fromAccounts) {
                // The loop does not break, so if two accounts share a reduced number, the last one
                // wins. If none matches, selectedFrom stays null and refreshAccountViews clears
                // the debit views.
                if (compteVirement.getNumeroCompteReduit().equals(savedFromNumber)) {
                    selectedFrom = compteVirement;
                }
            }
            // Same matching for the credit side, against savedDestNumber.
            for (CompteVirement compteVirement : destAccounts) {
                if (compteVirement.getNumeroCompteReduit().equals(savedDestNumber)) {
                    selectedDest = compteVirement;
                }
            }
            // With the -1 default, a missing amount leaves the field empty. String.format uses the
            // default locale, so 12.5 may show as "12,50", which saveFavoriteTransfer reads back
            // correctly by turning commas into dots.
            if (savedAmount > 0f) {
                amountInput.setText(String.format("%.2f", savedAmount));
            }
            // The label falls back to the resource default when none was saved, so this field is
            // normally filled.
            if (!libelle.equals("")) {
                wordingInput.setText(libelle);
            }
            // Uses refreshAccountViews rather than refreshSelectedAccount, because both sides are
            // restored at once and isChoosingFrom has not been set yet.
            refreshAccountViews();
        }
    };

    /** Displays a popup, indicating that some of the fields are missing. */
    private void showMissingFieldPopup() {
        // If building or showing the dialog throws, the exception is only logged at debug level
        // and no popup appears, so validation just silently does nothing.
        try {
            this.alertDialogFactory.createTitledDialog(R.string.common_warning,
                    R.string.config_favorite_transfer_missing_field_account_popup, true, R.string.common_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /** Displays a popup, indicating that the round-trip transfer account does not exist. */
    private void showAccountNotFoundPopup() {
        // Shown by onClickInverseAccountButton when a selected account is missing from the
        // opposite list. Failures are logged the same way.
        try {
            this.alertDialogFactory.createTitledDialog(R.string.common_warning, R.string.config_favorite_transfer_account_not_found,
                    true, R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /** Displays a popup, indicating that a same account cannot be the source and the destination of the transfer. */
    private void showSameAccountPopup() {
        // Shown from isSameAccount. The pick is then ignored and the selection list stays open.
        try {
            this.alertDialogFactory.createTitledDialog(R.string.common_warning, R.string.config_favorite_transfer_same_account_popup,
                    true, R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /** Refreshes the displayed account according to the selection that has been done by the user. */
    private void refreshSelectedAccount() {
        // Updates only the side being chosen, as set by the last choose button. Unlike
        // refreshAccountViews, it never clears a view when the selection is null.
        if (isChoosingFrom && this.selectedFrom != null) {
            fromAccountLabel.setText(this.selectedFrom.getLibelleAbregeeTypeProduit() + " "
                    + this.selectedFrom.getIntituleProduit());
            fromAccountNumber.setText(getString(R.string.common_numero) + this.selectedFrom.getNumeroCompteReduit());
            fromAmount.setText(Dialogue.formatAmount(this.selectedFrom.getSensSolde(),
                    this.selectedFrom.getSoldeCompteEur(), true));
            fromAmount.setTextColor(Utils.getAmountColor(this.selectedFrom.getSensSolde()));
        } else if (!isChoosingFrom && this.selectedDest != null) {
            destAccountLabel.setText(this.selectedDest.getLibelleAbregeeTypeProduit() + " "
                    + this.selectedDest.getIntituleProduit());
            destAccountNumber.setText(getString(R.string.common_numero) + this.selectedDest.getNumeroCompteReduit());
            destAmount.setText(Dialogue.formatAmount(this.selectedDest.getSensSolde(),
                    this.selectedDest.getSoldeCompteEur(), true));
            destAmount.setTextColor(Utils.getAmountColor(this.selectedDest.getSensSolde()));
        }
    }

    /** Refreshes the display of the accounts. */
    private void refreshAccountViews() {
        // Redraws both sides from the current selections and blanks any side whose selection is
        // null. This lets it serve both restoring and swapping.
        if (this.selectedFrom != null) {
            fromAccountLabel.setText(this.selectedFrom.getLibelleAbregeeTypeProduit() + " "
                    + this.selectedFrom.getIntituleProduit());
            fromAccountNumber.setText(getString(R.string.common_numero) + this.selectedFrom.getNumeroCompteReduit());
            fromAmount.setText(Dialogue.formatAmount(this.selectedFrom.getSensSolde(),
                    this.selectedFrom.getSoldeCompteEur(), true));
            fromAmount.setTextColor(Utils.getAmountColor(this.selectedFrom.getSensSolde()));
        } else {
            fromAccountLabel.setText("");
            fromAccountNumber.setText("");
            fromAmount.setText("");
        }
        if (this.selectedDest != null) {
            destAccountLabel.setText(this.selectedDest.getLibelleAbregeeTypeProduit() + " "
                    + this.selectedDest.getIntituleProduit());
            destAccountNumber.setText(getString(R.string.common_numero) + this.selectedDest.getNumeroCompteReduit());
            destAmount.setText(Dialogue.formatAmount(this.selectedDest.getSensSolde(),
                    this.selectedDest.getSoldeCompteEur(), true));
            destAmount.setTextColor(Utils.getAmountColor(this.selectedDest.getSensSolde()));
        } else {
            destAccountLabel.setText("");
            destAccountNumber.setText("");
            destAmount.setText("");
        }

    }

    /**
     * Saves the transfer in {@link android.content.SharedPreferences}.
     */
    private void saveFavoriteTransfer() {
        // saving the transfer label
        String execLabel = wordingInput.getText().toString();

        // saving the transfer amount
        float amount = -1;
        // The amount is optional: an empty field skips parsing and keeps -1, which later stops the
        // amount key from being written.
        String amountStr = amountInput.getText().toString();
        if (!amountStr.equals("")) {
            // The input is parsed as a float once commas become dots, so "12,50" is stored as
            // 12.5. An empty or unparsable field keeps the -1 sentinel.
            try {
                amount = Float.parseFloat(amountStr.replace(',', '.'));
            } catch (NumberFormatException ex) {
                amount = -1;
            }
        }

        // saving the transfer accounts
        SharedPreferences.Editor e = preferences.edit();

        // first remove the previous favorite transfer
        e.remove("sp_transfer_account_dest_" + prefsKeySuffix);
        // All nine favorite keys for this suffix are removed first. An old amount or inverse flag
        // that the new favorite does not rewrite therefore stays absent.
        e.remove("sp_transfer_account_from_" + prefsKeySuffix);
        e.remove("sp_transfer_account_dest_libelle_" + prefsKeySuffix);
        e.remove("sp_transfer_account_from_libelle_" + prefsKeySuffix);
        e.remove("sp_transfer_account_from_rib_" + prefsKeySuffix);
        e.remove("sp_transfer_account_dest_rib_" + prefsKeySuffix);
        e.remove("sp_transfer_account_amount_" + prefsKeySuffix);
        e.remove("sp_transfer_account_libelle_" + prefsKeySuffix);
        e.remove("sp_transfer_account_inverse_ok_" + prefsKeySuffix);
        // apply() commits the removals asynchronously. The same editor is then reused for the new
        // values, which are committed below.
        e.apply();

        // then add the new datas
        e.putString("sp_transfer_account_from_" + prefsKeySuffix, this.selectedFrom.getNumeroCompteReduit());
        e.putString("sp_transfer_account_dest_" + prefsKeySuffix, this.selectedDest.getNumeroCompteReduit());
        e.putString("sp_transfer_account_from_rib_" + prefsKeySuffix, this.selectedFrom.getNumeroContrat());
        e.putString("sp_transfer_account_dest_rib_" + prefsKeySuffix, this.selectedDest.getNumeroContrat());
        e.putString("sp_transfer_account_from_libelle_" + prefsKeySuffix, this.selectedFrom
                .getLibelleAbregeeTypeProduit() + " " + this.selectedFrom.getIntituleProduit());
        e.putString("sp_transfer_account_dest_libelle_" + prefsKeySuffix, this.selectedDest
                .getLibelleAbregeeTypeProduit() + " " + this.selectedDest.getIntituleProduit());
        // trim long labels
        if (execLabel.length() > 25) {
            // Labels over 25 characters keep their first 22 and get "..." appended, giving exactly
            // 25. For example, a 30-character label is stored as 22 characters plus the dots.
            execLabel = execLabel.substring(0, 22) + "...";
        }
        e.putString("sp_transfer_account_libelle_" + prefsKeySuffix, execLabel);
        // This flag key has no suffix, so it is shared by all subscribers. The commit() also
        // writes every value put so far.
        e.putBoolean("sp_favtrans_flag_changed", true).commit();

        // Only a positive amount is stored. Zero, negative or unparsable input leaves the key
        // removed, and restoreSelection then reads -1.
        if (amount > 0)
            e.putFloat("sp_transfer_account_amount_" + prefsKeySuffix, amount);

        // Same crosswise check as onClickInverseAccountButton. The flag is set only when each
        // account also appears in the opposite list, meaning the favorite can be swapped.
        if (containsAccount(this.fromAccounts, this.selectedDest) && containsAccount(this.destAccounts, this.selectedFrom)) {
            e.putBoolean("sp_transfer_account_inverse_ok_" + prefsKeySuffix, true).commit();
        }
        // The final commit persists the amount, which was put after the earlier commit.
        e.commit();
    }

    /**
     * When the user presses on the back button, and the list of selection for the accounts is displayed, or hides the
     * list of selection.
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back closes an open selection list before it leaves the screen. The debit list is
        // checked first.
        if (fromLayout.getVisibility() == View.VISIBLE) {
            fromLayout.setVisibility(View.GONE);
        } else if (destLayout.getVisibility() == View.VISIBLE) {
            destLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides this activity.
     *
     * @param view
     *            View
     */
    public void onClickCancel(View view) {
        // Closes without setting a result, so the caller gets the default RESULT_CANCELED and
        // nothing is saved.
        this.finish();
    }

    /**
     * Displays the list of accounts to select from, for the credit account.
     *
     * @param view
     *            View
     */
    public void onClickChooseDestAccount(View view) {
        this.destLayout.setVisibility(View.VISIBLE);
        // Tells onItemClick and refreshSelectedAccount that the next pick applies to the credit
        // side.
        isChoosingFrom = false;
    }

    /**
     * Displays the list of accounts to select from, for the debit account.
     *
     * @param view
     *            View
     */
    public void onClickChooseFromAccount(View view) {
        this.fromLayout.setVisibility(View.VISIBLE);
        // Tells onItemClick and refreshSelectedAccount that the next pick applies to the debit
        // side.
        isChoosingFrom = true;
    }

    /**
     * Swaps the debit and credit selections. Nothing happens until the lists have loaded and both
     * accounts are chosen.
     */
    public void onClickInverseAccountButton(View view) {

        if (this.fromAccounts == null || this.destAccounts == null
                || this.fromAccounts.isEmpty() || this.destAccounts.isEmpty() || this.selectedDest == null
                || this.selectedFrom == null)
            return;

        // The swap is allowed only if the current credit account can be a debit account and the
        // current debit account can be a credit account. Both are checked against the fetched
        // lists, with case-insensitive reduced numbers.
        if (containsAccount(this.fromAccounts, this.selectedDest)
                && containsAccount(this.destAccounts, this.selectedFrom)) {
            CompteVirement tmp = this.selectedFrom;
            this.selectedFrom = this.selectedDest;
            this.selectedDest = tmp;

            refreshAccountViews();
        } else {
            showAccountNotFoundPopup();
        }
    }

    /**
     * When the user clicks on the OK button.
     *
     * @param view
     *            View
     */
    public void onClickValidate(View view) {
        // Hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before a popup appears or the activity finishes.
        imm.hideSoftInputFromWindow(this.amountInput.getWindowToken(), 0);

        String wording = wordingInput.getText().toString();
        // The label and both accounts are required. The amount is not checked, so saving without
        // one is allowed.
        boolean isValid = true;

        // check that elements are good
        if ((wording == null) || (wording.equals(""))) {
            isValid = false;

        } else if (this.selectedFrom == null || this.selectedDest == null) {
            isValid = false;

        }

        if (isValid) {
            // Save runs before the preference lookups below, so those lookups see the rib just
            // written under the current suffix.
            saveFavoriteTransfer();
            Bundle bundle = new Bundle();
            bundle.putString("numero_personne", authent.getNumeroPersonne());
            // Looks up the credit rib key under the plain subscriber suffix, then under the "PRO"
            // one, with " " as the missing default. The flag is "Y" if either holds any other
            // value, and "N" only when neither does.
            if (preferences.getString("sp_transfer_account_dest_rib_" + authent.getNumeroAbonne(), " ").equals(" ")) {
                if (preferences.getString("sp_transfer_account_dest_rib_" + authent.getNumeroAbonne() + "PRO", " ")
                        .equals(" ")) {
                    bundle.putString("virement_favori", "N");
                } else {
                    bundle.putString("virement_favori", "Y");
                }
            } else {
                bundle.putString("virement_favori", "Y");
            }
            bundle.putString("id_caisse", authent.getCodeCaisse());
            // Device info is sent only when Constants.enabledCopy is true. The result and finish
            // happen either way.
            if (Constants.enabledCopy) {
                A4S.get(this.getApplicationContext()).updateDeviceInfo(bundle);
            }
            // RESULT_OK with an empty intent tells the caller a favorite was saved. The data
            // itself is passed only through preferences.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            showMissingFieldPopup();
        }

    }

    /** Fills the dialog view. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the activity as a context for the handler's failure tracking.
        appContext = this;

        Tag.Companion.track("Affichage_Virement favori", getApplicationContext());
        setContentView(R.layout.activity_configure_favorite_transfer);

        // find views
        this.fromListView = (ListView) findViewById(R.id.list_view_account_debit);
        this.fromLayout = (RelativeLayout) findViewById(R.id.layout_list_view_account_debit);
        this.destListView = (ListView) findViewById(R.id.list_view_account_credit);
        this.destLayout = (RelativeLayout) findViewById(R.id.layout_list_view_account_credit);

        this.fromAccountLabel = (TextView) findViewById(R.id.text_view_from_account);
        this.fromAccountNumber = (TextView) findViewById(R.id.text_view_from_account_num_rib);
        this.fromAmount = (TextView) findViewById(R.id.text_view_from_ammount);
        this.destAccountLabel = (TextView) findViewById(R.id.text_view_dest_account);
        this.destAccountNumber = (TextView) findViewById(R.id.text_view_dest_account_num_rib);
        this.destAmount = (TextView) findViewById(R.id.text_view_dest_ammount);
        this.wordingInput = (EditText) findViewById(R.id.edit_text_wording_value);
        this.amountInput = (EditText) findViewById(R.id.edit_text_amount_value);

        // setting click listeners
        this.fromListView.setOnItemClickListener(ConfigureFavoriteTransferActivity.this);
        // Both lists share this one listener. onItemClick tells them apart by isChoosingFrom, not
        // by the parent view.
        this.destListView.setOnItemClickListener(ConfigureFavoriteTransferActivity.this);

        authent = Singleton.getInstance().getAuthent();

        // With no session ID, no request is made. The user is sent to authentication with an extra
        // naming this screen, and this activity closes.
        if (authent.getSessionID() == null) {
            Toast.makeText(
                    this,
                    getString(R.string.authentification_redirect)  +
                            " vos virements favoris",
                    Toast.LENGTH_LONG).show();
            // redirect to authentication
            DialogUtils.startAuthWithExtra(this, "KConfigureFavoriteTransfer");
            finish();
        } else {

            String suffix = "";
            if (authent.isPro()) {
                suffix = "PRO";
            }

            // Pro and non-pro favorites of the same subscriber are kept apart. For example,
            // subscriber "123" uses keys ending in "123" or "123PRO".
            prefsKeySuffix = authent.getNumeroAbonne() + suffix;

            // The request runs off the UI thread with the session ID. Its answer comes back only
            // through responseHandler, which hides this progress indicator.
            showProgress(100, false);
            (new Thread(new Dialogue.thread_getCompteVirementsInterne(responseHandler, authent.getSessionID()))).start();
        }
    }


    /**
     * Checks which account, From or Dest, the user clicked on, and updates the corresponding view.
     *
     * @param parent The {@link AdapterView} that has been clicked.
     * @param view The view.
     * @param position The position in the list.
     * @param id The identier.
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the pick equals the other side's selection, isSameAccount shows a popup and the
        // method returns before hiding the lists, so the user can choose again.
        if (isChoosingFrom) {
            if (isSameAccount(this.fromAccounts.get(position), this.selectedDest))
                return;
            this.selectedFrom = this.fromAccounts.get(position);
        } else {
            if (isSameAccount(this.selectedFrom, this.destAccounts.get(position)))
                return;
            this.selectedDest = this.destAccounts.get(position);
        }

        // Only the side being chosen is redrawn. Then both overlays are hidden, since only one was
        // open.
        this.refreshSelectedAccount();
        this.fromLayout.setVisibility(View.GONE);
        this.destLayout.setVisibility(View.GONE);
    }

    /**
     * Compares reduced account numbers case-insensitively and stops at the first match. An empty
     * list returns false.
     */
    private boolean containsAccount(ArrayList<CompteVirement> accounts, CompteVirement account) {
        for (CompteVirement accountEle : accounts) {
            if (account.getNumeroCompteReduit().equalsIgnoreCase(accountEle.getNumeroCompteReduit()))
                return true;
        }
        return false;
    }

    /**
     * Compares reduced numbers case-sensitively and shows the same-account popup as a side effect.
     * A null on either side returns false, so the first account picked on each side is always
     * accepted.
     */
    private boolean isSameAccount(CompteVirement fromAccount, CompteVirement destAccount) {
        if (fromAccount != null
                && destAccount != null
                && fromAccount.getNumeroCompteReduit()
                .equals(destAccount.getNumeroCompteReduit())) {
            showSameAccountPopup();
            return true;
        }
        return false;

    }

}
