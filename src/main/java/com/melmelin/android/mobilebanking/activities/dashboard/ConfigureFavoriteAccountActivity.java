/*
 * Lets the user choose which current accounts appear as favorite tiles, up to the limit of the
 * PARTICULAR_ACCOUNT block type. onCreate binds an adapter to favoriteAccounts and starts a
 * background synthesis request. responseHandler then filters the returned accounts into that same
 * list and pre-selects those already present as tiles. Item taps toggle the selection and keep
 * selectedCount in step with it. onClickValidate saves the list through TilesManager under a
 * per-subscriber key, asks for a wear refresh, and returns the selected count to the caller.
 */
package com.melmelin.android.mobilebanking.activities.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsafen.bkdroid.adapters.EfficientListAdapter;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractFavoriteActivity;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.viewholder.FavoriteAccountViewHolder;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ConfigureFavoriteAccountActivity extends AbstractFavoriteActivity implements AdapterView.OnItemClickListener {

    /**
     * Built over the same list instance as favoriteAccounts, so rows added in populateAccounts
     * appear after notifyDataSetChanged.
     */
    private EfficientListAdapter<ModelFavoriteAccountSmart> accountAdapter;
    private List<ModelFavoriteAccountSmart> favoriteAccounts;
    private List<TileSmart> tiles;
    private RelativeLayout loaderLayout;
    /**
     * Starts as the number of existing tiles of the account type, not as the number of listed
     * models marked selected. Each tap then moves it by one.
     */
    private int selectedCount;
    private int accountsLimit;
    private Context context;
    private Authent authent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_configure_favorite_account);

        favoriteAccounts = new ArrayList<>();

        // Get the views
        ListView listView = (ListView) findViewById(R.id.list_view_account);
        loaderLayout = (RelativeLayout) findViewById(R.id.layout_loader);

        // ListView Adapter
        accountAdapter = new EfficientListAdapter<>(
                this,
                R.layout.cell_list_view_account,
                FavoriteAccountViewHolder.class,
                favoriteAccounts);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(this);

        // Upper bound on selections, checked in onItemClick.
        accountsLimit = BlocTypeSmart.PARTICULAR_ACCOUNT.getNbMax();

        Tag.tracker.trackEvent("Affichage_Mes_Comptes_Favoris", getApplicationContext());
        authent = Singleton.getInstance().getAuthent();
        // A missing session closes the screen before any request starts. Otherwise the synthesis
        // thread reports to responseHandler.
        if (authent == null) {
            // Not authenticated
            Toast.makeText(this, "Erreur vous devez préalablement vous authentifier", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Get the synthesis
            new Thread(new Dialogue.thread_getSynthese(responseHandler, authent)).start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Deselecting is always allowed. Selecting is refused with a warning dialog when
        // selectedCount equals the limit.
        if (favoriteAccounts.get(position).isSelected()) {
            favoriteAccounts.get(position).setSelected(false);
            selectedCount--;
            accountAdapter.notifyDataSetChanged();
        } else {
            if (selectedCount == accountsLimit) {
                try {
                    // Any exception while creating or showing the dialog is logged with Timber and
                    // swallowed, so the tap has no other effect.
                    alertDialogFactory.createTitledDialog(R.string.common_warning, R.string.warning_accounts_limit,
                            true, R.string.common_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                } catch (Exception e) {
                    Timber.d(e.toString());
                }

            } else {
                favoriteAccounts.get(position).setSelected(true);
                selectedCount++;
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickValidate(View view) {

        // Both the in-memory tiles and the saved copy get the full list, including unselected
        // models, since their selected flags carry the choice.
        TilesManager.getInstance().setFavoriteAccounts(favoriteAccounts);
        String suffix;
        if (authent.isPro()) {
            suffix = "PRO";
        } else {
            suffix = "";
        }
        // The storage key is the subscriber number plus "PRO" for professional users. For example,
        // subscriber 123 saves under "123PRO" when pro and "123" otherwise.
        TilesManager.getInstance().saveFavoriteAccounts(authent.getNumeroAbonne() + suffix, favoriteAccounts);

        WearDataUtils.notifyNeedRefresh(this);

        Intent intent = new Intent();
        // The caller reads the final selectedCount from "bundle_key_nb_account_selected".
        intent.putExtra("bundle_key_nb_account_selected", selectedCount);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Handler responseHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            // The synthesis thread puts its reply under "KSynthese". A null reply is treated as a
            // technical error.
            ComptesSynthese resp = (ComptesSynthese) message.getData().getSerializable("KSynthese");

            if (resp != null) {
                if (resp.getReturnCode().equalsIgnoreCase("0000")) {

                    // checkClosedAccounts runs on the same account list before the favorites list
                    // is built from it.
                    checkClosedAccounts(resp.getListeComptes());
                    populateAccounts(resp.getListeComptes());
                } else {
                    Toast.makeText(ConfigureFavoriteAccountActivity.this, resp.getReturnMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }

            } else {
                Toast.makeText(ConfigureFavoriteAccountActivity.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }

        }

        // Reloads the current tiles first, because both selectedCount and isInTiles depend on
        // them.
        private void populateAccounts(ArrayList<CompteInterneSynt> accountList) {

            tiles = TilesManager.getInstance().getTilesOfType(BlocTypeSmart.PARTICULAR_ACCOUNT);
            selectedCount = tiles.size();
            for (CompteInterneSynt account : accountList) {
                // Only families A, B and C in EUR, excluding CDCT, CTEO, 09 and AS
                if (account.getCodeCategorieProduit() != null &&
                        (account.getCodeCategorieProduit().equalsIgnoreCase("A") || account.getCodeCategorieProduit().equalsIgnoreCase("B") || account.getCodeCategorieProduit().equalsIgnoreCase("C"))
                        && !account.getCodeProduit().equalsIgnoreCase("CDCT")
                        && !account.getCodeProduit().equalsIgnoreCase("CTEO")
                        && !account.getCodeProduit().equalsIgnoreCase("09")
                        && !account.getCodeProduit().equalsIgnoreCase("AS")
                        && account.getCodeDevise().equalsIgnoreCase("EUR")) {

                    ModelFavoriteAccountSmart accountSmart = new ModelFavoriteAccountSmart();
                    accountSmart.setLibType(account.getLibelleTypeProduit());
                    accountSmart.setNumRib(account.getNumeroRib());
                    // Pre-selects an account whose RIB matches an existing tile.
                    if (isInTiles(account.getNumeroRib())) {
                        accountSmart.setSelected(true);
                    }

                    if (account.getIntituleProduit() != null) {
                        accountSmart.setUserLibelle(account.getIntituleProduit());
                    } else {
                        // Accounts without a title get a single space as their label.
                        accountSmart.setUserLibelle(" ");
                    }
                    accountSmart.setTypeCompte(account.getCodeProduit());
                    favoriteAccounts.add(accountSmart);
                }
            }

            // The loader is hidden only here; the failure paths finish the activity instead.
            loaderLayout.setVisibility(RelativeLayout.GONE);
            accountAdapter.notifyDataSetChanged();
        }

        // Linear scan over tiles that compares RIBs case-insensitively. It returns false when
        // tiles is empty.
        private boolean isInTiles(String id) {
            for (TileSmart tileSmart : tiles) {
                if (id.equalsIgnoreCase(tileSmart.getNumRib())) {
                    return true;
                }
            }
            return false;
        }
    };
}
