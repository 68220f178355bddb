/*
 * Base activity for screens that show favorite accounts. On creation it hides the action bar,
 * opens the dashboard preferences file (wrapped in EncryptedSharedPreferences when
 * Constantes.ENABLED is set) and picks a profile suffix for the logged-in user. Subclasses then
 * pass the freshly loaded internal accounts to checkClosedAccounts, which compares them with the
 * favorites stored for the subscriber. When any favorite matches no account,
 * showClosedAccountDialog drops its tiles and tells the user. Both later calls read the suffix and
 * preferences set in onCreate, so onCreate must have run first.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

import timber.log.Timber;

public abstract class AbstractFavoriteActivity extends BanqueA4SActivity {

    protected SharedPreferences preferences;
    /**
     * Appended to the subscriber number to key favorites and tiles, so the pro and personal
     * profiles of one subscriber keep separate lists; for subscriber number 1234, a pro login uses
     * "1234PRO" and a personal login uses "1234".
     */
    private String profileSuffix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        if (!Constantes.ENABLED) {
            this.preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE);
        } else {
            // If the encrypted wrapper cannot be built because of a crypto or encoding exception,
            // the plain private file is used instead, so the screen still has preferences.
            try {
                this.preferences = new EncryptedSharedPreferences(this, this.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE), null);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException e) {
                this.preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE);
            }
        }

        if (Singleton.getInstance().getAuthent().isPro()) {
            this.profileSuffix = "PRO";
        } else {
            this.profileSuffix = "";
        }

        /* Appel du delegate */
        final AbstractActivityDelegate activityDelegate = new AbstractActivityDelegate(this);
        // The delegate's preferences are the ones left in the field, and they are what
        // showClosedAccountDialog later passes to TilesManager.
        preferences = activityDelegate.getPreferences();
        SingletonBanque.getInstance().setBanque(getString(R.string.etablissement_name));
    }

    public void checkClosedAccounts(ArrayList<CompteInterneSynt> comptesInternes) {
        List<String> compteClotures = new ArrayList<>();
        List<ModelFavoriteAccountSmart> favoris = null;
        try {
            // The key is the same subscriber number plus suffix that showClosedAccountDialog uses
            // to remove tiles, so both calls act on the same favorites list.
            favoris = TILESModelDBAdapter.getInstance().fetchFavAccounts(Singleton.getInstance().getAuthent().getNumeroAbonne() + profileSuffix);
        } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
            // If the tiles adapter has no context yet, the check is abandoned with only a log
            // line, and no tile is removed and no dialog appears.
            Timber.d(e.toString());
            return;
        }

        // A favorite whose RIB matches no current account is considered closed
        for (ModelFavoriteAccountSmart f : favoris) {
            CompteInterneSynt fCompte = null;
            // This is a linear search for each favorite, so the cost is favorites times accounts;
            // accounts with a null RIB never match, and letter case is ignored when comparing.
            for (CompteInterneSynt c : comptesInternes) {
                if (c.getNumeroRib() != null && c.getNumeroRib().equalsIgnoreCase(f.getNumRib())) {
                    fCompte = c;
                    break;
                }
            }
            if (fCompte == null) {
                compteClotures.add(f.getNumRib());
            }
        }
        // With no favorites, or with every favorite matched, nothing is removed and no dialog
        // shows. For example, favorites with RIBs A and B against accounts holding only a gives
        // the list [B].
        if (!compteClotures.isEmpty()) {
            showClosedAccountDialog(compteClotures);
        }
    }

    public void showClosedAccountDialog(List<String> compteClotures) {
        // Tiles are removed before the dialog is built, so a failure while showing the dialog
        // (caught and logged below) still leaves the closed accounts removed from the dashboard.
        TilesManager.getInstance().removeAccountsTiles(compteClotures, Singleton.getInstance().getAuthent().getNumeroAbonne() + profileSuffix, preferences);

        try {
            alertDialogFactory
                    .createTitledDialog(R.string.dialog_compte_clos_title,
                            R.string.dialog_compte_clos_message,
                            true,
                            R.string.common_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }
}
