/*
 * Shows one external transfer beneficiary (holder, BIC, IBAN) taken from the intent extras and
 * lets the user delete it after a confirmation dialog. The delete button opens the dialog, whose
 * "yes" branch shows a progress indicator and starts a background thread. That thread reports back
 * through `handler` with a `Message` whose bundle holds a `RetourObject` under
 * "KDeleteExternalAccount". On code "0000" the activity returns `RESULT_OK` to its caller and
 * closes. The `deleteThread` field is shared with `onKey`, so a first back press can interrupt a
 * pending deletion.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;


import timber.log.Timber;

public class AVirementCptExtDetail extends AbstractSimpleActivity implements DialogInterface.OnKeyListener,
        android.view.View.OnClickListener {

    /**
     * Set only when the user confirms deletion; `onKey` checks it for null and liveness before
     * interrupting.
     */
    private Thread deleteThread;
    /**
     * Read from the extras in `onCreate` and used again when building the delete request, so it
     * must be set before the button can be pressed.
     */
    CompteVirement compteVirement;

    @Override
    public int getLayoutResId() {
        return R.layout.virement_cpt_ext_detail;
    }

    @Override
    public void onCreate(Bundle cozyResources) {
        super.onCreate(cozyResources);
        TextView abTitle = (TextView) findViewById(R.id.titlebar);
        abTitle.setText(R.string.virement_detail_cpt_ext_title);
        // KO, tout déconnecter
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(AVirementCptExtDetail.this);
            finish();
            // on continue normalement
        } else {
            // Récupération des extras transmis par l'intent
            Bundle bundleGetExtras = getIntent().getExtras();
            // When the network is down, only a toast is shown: the fields stay unfilled, the
            // button gets no listener, and the activity stays open.
            if (HttpSoap.isNetworkAvailable(this)) {
                // Both extra keys must be present, otherwise the screen closes with a
                // technical-error toast and a tag.
                if (bundleGetExtras == null || !bundleGetExtras.containsKey("KCompteVirementCreditExt")
                        || !bundleGetExtras.containsKey("KCompteVirementListCredit")) {
                    Toast.makeText(AVirementCptExtDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                } else {

                    compteVirement = (CompteVirement) bundleGetExtras.getSerializable("KCompteVirementCreditExt");

                    TextView itemCompte = (TextView) findViewById(R.id.virement_cpt_ext_titulaire_txt_entete);
                    // The header prefixes the holder name with "Compte", while the field below
                    // shows the bare name.
                    String titleText = "Compte " + compteVirement.getRIB().getTitulaire();
                    itemCompte.setText(titleText);

                    itemCompte = (TextView) findViewById(R.id.virement_cpt_ext_titulaire_txt);
                    itemCompte.setText(compteVirement.getRIB().getTitulaire());

                    itemCompte = (TextView) findViewById(R.id.virement_cpt_ext_bic_txt);
                    itemCompte.setText(compteVirement.getRIB().getBic());

                    itemCompte = (TextView) findViewById(R.id.virement_cpt_ext_iban_txt);
                    itemCompte.setText(compteVirement.getRIB().getIban());

                    Button buttonSuppressionBenef = (Button) findViewById(R.id.button_virement_cpt_benef_suppression);
                    // The activity is the click listener; `onClick` routes this button id to the
                    // confirmation dialog.
                    buttonSuppressionBenef.setOnClickListener(this);
                }
            } else {
                DialogUtils.showNoConnectionToast(AVirementCptExtDetail.this);
            }
        }
    }

    /**
     * Created on the main thread, so `handleMessage` runs there and can touch views even though
     * the worker thread sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            RetourObject retour = null;

            retour = (RetourObject) bundle.getSerializable("KDeleteExternalAccount");

            if (retour != null) {
                // "0000" means success: the caller receives `RESULT_OK` and this screen closes.
                if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
                    hideProgress();
                    Intent intent = new Intent(AVirementCptExtDetail.this, AListVirementsBenef.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (Integer.parseInt(retour.getCodeRetour()) == 9998) {
                    startPulsar();
                } else {
                    Toast.makeText(AVirementCptExtDetail.this, retour.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            } else {
                // A message with no `RetourObject` counts as a technical failure and closes the
                // screen.
                Toast.makeText(AVirementCptExtDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
            hideProgress();
        }
    };

    // *************************************
    // POPUP
    // *************************************

    private void showDeleteConfirmDialog() {

        // The builder is wrapped in the light platform theme, so the dialog takes that theme.
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(AVirementCptExtDetail.this, android.R.style.Theme_Light));

        dialog.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The progress indicator is shown before the thread starts; the handler hides it
                // when the result arrives.
                showProgress(AVirementCptExtDetail.this, 100, false);

                // The request carries the session id from the `Singleton` and the IBAN of the
                // displayed beneficiary; the result comes back via `handler`.
                deleteThread = new Thread(new Dialogue.thread_deleteExternalAccount(handler, Singleton.getInstance().getAuthent().getSessionId(), compteVirement.getRIB().getIban()));
                deleteThread.start();

            }
        });

        dialog.setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // do nothing
            }
        });

        dialog.setMessage(getResources().getString(R.string.virement_cpt_benef_suppression_confirm))
                .setTitle(getResources().getString(R.string.common_warning));
        AlertDialog dialogWindow = dialog.create();
        // Any exception thrown while showing the dialog is logged and swallowed, so the activity
        // keeps running without the dialog.
        try{
            dialogWindow.show();
        }catch (Exception e){
            Timber.e(e);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first down event of the back key, and only while a deletion thread is
        // still running: it interrupts the thread, hides progress and closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    if (deleteThread != null && deleteThread.isAlive()) {
                        deleteThread.interrupt();
                        hideProgress();
                        finish();
                    }
                }
            }
        }
        // Returning false leaves the key event unconsumed, so default back handling still runs.
        return false;
    }

    // *************************************
    // EVENT LISTENER
    // *************************************

    @Override
    public void onClick(View vue) {

        switch (vue.getId()) {

            case R.id.button_virement_cpt_benef_suppression:
                showDeleteConfirmDialog();
                break;

            default:
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
    }

    // Gestion du appui sur le menu
    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {
        // With no session id, the disconnect item opens the login screen; otherwise it only hides
        // the keyboard and closes the menu.
        if (itemSelected.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                Intent intent = new Intent(this, AAuthent.class);
                startActivity(intent);
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (itemSelected.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            // `FLAG_ACTIVITY_CLEAR_TOP` brings back an existing dashboard and clears the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (redArrowBack) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(itemSelected);
    }

    // Gestion du changement de menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

}
