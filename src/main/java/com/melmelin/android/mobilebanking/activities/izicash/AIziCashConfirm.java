/*
 * Shows the summary of a cash withdrawal before it is requested, and sends the request once the
 * user confirms. onCreate requires an authent and five intent extras, then displayConfirmation
 * fills in the account, balance, amount, fee and SMS text and decides whether a personal code must
 * be entered. A tap on the create button checks the network and calls requestWithdrawal, which
 * runs the service call on a separate thread. The reply comes back through resultHandler on the
 * main thread and opens the recap screen, the eligibility screen or an error. While the progress
 * dialog is showing, the back key interrupts that thread and closes the screen.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitQuestionIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import timber.log.Timber;

public class AIziCashConfirm extends AbstractSimpleActivity implements View.OnClickListener,
    DialogInterface.OnKeyListener {

    /**
     * Deserialised from the extras in onCreate; initIndex picks which entry of getListeComptes is
     * shown and debited, so it must be a valid index into that list.
     */
    private InitIzi initIzi;
    private int initIndex;
    /**
     * Result of the earlier control step, read here only for the phone number shown in the SMS
     * message.
     */
    private RetraitReponseIzi retraitResponse;
    private int montantRetrait;
    private String codePerso;
    private CheckBox cguCheckBox;
    private Thread retraitThread;
    /**
     * Set by displayConfirmation; decides whether the typed personal code or the literal "0000"
     * goes into the request.
     */
    private boolean codePersoRequired = false;

    /**
     * A Handler built without a looper argument binds to the thread that creates the activity, the
     * main thread, so the worker's reply can update views and start activities here.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RetraitReponseIzi retraitIzi = (RetraitReponseIzi) msg.getData().getSerializable("KCreationRetraitIziCash");
            hideProgress();
            if (retraitIzi != null) {
                // Success is the string "0000", compared ignoring case; the recap gets the same
                // account data, index and amount plus the reply, and this screen finishes, which
                // leaves it off the back stack.
                if (retraitIzi.getCodeRetour().equalsIgnoreCase("0000")) {
                    Intent intent = new Intent(AIziCashConfirm.this, AIziCashRecap.class);
                    intent.putExtra("KInitIzi", initIzi);
                    intent.putExtra("KInitIziIndex", initIndex);
                    intent.putExtra("KCreationRetraitIziCash", retraitIzi);
                    intent.putExtra("KIziMontantRetrait", montantRetrait);
                    startActivity(intent);
                    finish();
                } else if (Integer.parseInt(retraitIzi.getCodeRetour()) == 9998) {
                    startPulsar();
                } else {
                    // Any other code shows the server's label as a toast and returns to the
                    // eligibility screen.
                    Toast.makeText(AIziCashConfirm.this, retraitIzi.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(AIziCashConfirm.this, AIziCashTestEligible.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                // A null reply, which includes a message without that extra, ends the flow with a
                // generic technical error.
                Toast.makeText(AIziCashConfirm.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };

    /**
     * Nothing is sent until the terms checkbox is ticked; otherwise a warning dialog asks the user
     * to read the terms, and any exception while building or showing it is only logged.
     */
    private void requestWithdrawal() {

        if (cguCheckBox.isChecked()) {
            // This activity is passed as the dialog's key listener so that onKey can cancel the
            // request from the back key.
            showProgress((DialogInterface.OnKeyListener) this, 100, false);

            RetraitQuestionIzi retraitQuestionIzi = new RetraitQuestionIzi();
            retraitQuestionIzi.setCodePersonne(codePersoRequired ? ((TextView) findViewById(R.id.izi_code_perso)).getText()
                .toString() : "0000");
            // The amount is sent as stored in the extra, the same integer that is later divided by
            // 100 for display.
            retraitQuestionIzi.setMontantRetrait(montantRetrait);
            retraitQuestionIzi.setNumeroCompte(initIzi.getListeComptes()
                .get(initIndex)
                .getNumeroCompte());

            // The thread is kept in a field so that onKey can check whether it is still running
            // and interrupt it.
            retraitThread = new Thread(
                new Dialogue.thread_getDemanderRetraitIziCash(resultHandler, Singleton.getInstance().getAuthent().getSessionId(), "KIziModeRetraitCreation",
                    retraitQuestionIzi));
            retraitThread.start();
        } else {
            try {
                alertDialogFactory.createDialog(R.string.common_warning, R.string.izi_popup_lecture_cgu_message, true, R.string.common_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            } catch (Exception e) {
                Timber.d(e.toString());
            }
        }
    }

    private void displayConfirmation() {
        if (initIzi.getListeComptes()
            .get(initIndex)
            .getNomTitulaire() != null) {
            ((TextView) findViewById(R.id.izi_lib_titulaire)).setText(initIzi.getListeComptes()
                .get(initIndex)
                .getNomTitulaire());
        }
        if ((initIzi.getListeComptes()
            .get(initIndex)
            .getLibelleCompte() != null) && (initIzi.getListeComptes()
            .get(initIndex)
            .getNumeroCarteCompte() != null)) {

            ((TextView) findViewById(R.id.izi_lib_cpt)).setText(initIzi.getListeComptes()
                .get(initIndex)
                .getLibelleCompte() + " N° " + initIzi.getListeComptes()
                .get(initIndex)
                .getNumeroCarteCompte());
        }

        // C or D is chosen from the sign and the absolute value is formatted, so a balance of
        // -42.5 gives D with 42.5; the amount line below uses integer division, so 2000 and 2050
        // both show "20 €".
        String soldeCD = "C";
        if (initIzi.getListeComptes()
            .get(initIndex)
            .getSolde() < 0) {
            soldeCD = "D";
        }
        ((TextView) findViewById(R.id.izi_lib_solde)).setText(Dialogue.formatAmount(soldeCD, Math.abs(initIzi.getListeComptes()
            .get(initIndex)
            .getSolde()), true));

        // en euro
        ((TextView) findViewById(R.id.izi_montant_retire)).setText(String.valueOf(montantRetrait / 100) + " €");

        // A fee above zero is formatted as a credit amount; zero or less shows "Offert".
        String costString = initIzi.getListeComptes()
            .get(initIndex)
            .getTarifRetraitCompte() > 0 ? Dialogue.formatAmount("C", (float) initIzi.getListeComptes()
            .get(initIndex)
            .getTarifRetraitCompte(), true) : "Offert";
        ((TextView) findViewById(R.id.izi_cout_service)).setText(costString);

        ((TextView) findViewById(R.id.izi_retrait_sms)).setText(String.format(getString(R.string.izi_confirm_retrait_sms),
            retraitResponse.getNumeroTelephone()));

        // The code field is hidden only when the entry type is 1 and the stored code is "0000"; in
        // every other case it is shown, prefilled with the KIziCodePerso extra, and its text at
        // tap time is what gets sent.
        if ((initIzi.getCodeTypeSaisieCodePersonne() == 1) && initIzi.getCodePersonne()
            .equalsIgnoreCase("0000")) {
            findViewById(R.id.izi_layout_code_perso).setVisibility(View.GONE);
            codePersoRequired = false;
        } else {
            findViewById(R.id.izi_layout_code_perso).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.izi_code_perso)).setText(codePerso);
            codePersoRequired = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The tracking event is sent only when Constants.enabledCopy is set; with no network, a
        // toast is shown instead of sending the request.
        if (v.getId() == R.id.izi_bt_CreatRetrait) {
            Tag.Companion.sendTag("Affichage_Retrait_SMS", context);
            if (Constants.enabledCopy) {
                A4S.get(context).trackEvent(1002L, "");
            }
            if (HttpSoap.isNetworkAvailable(this)) {
                requestWithdrawal();
            } else {
                DialogUtils.showNoConnectionToast(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.izi_titre_confirme);
        ((Button) findViewById(R.id.izi_bt_CreatRetrait)).setOnClickListener(this);

        cguCheckBox = (CheckBox) findViewById(R.id.izi_chkbox_cgu);

        // Without an authent the screen redirects to the dashboard and closes before it reads any
        // extras.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else {
            // récupération des params de l'intent
            Bundle extras = getIntent().getExtras();
            // All five extras must be present; if any is missing, no view is filled and the screen
            // closes with a technical error.
            if ((extras != null) && extras.containsKey("KInitIzi") && extras.containsKey("KInitIziIndex") && extras.containsKey(
                "KControleRetraitIziCash") && extras.containsKey("KIziMontantRetrait") && extras.containsKey("KIziCodePerso")) {

                initIzi = (InitIzi) extras.getSerializable("KInitIzi");
                initIndex = extras.getInt("KInitIziIndex");
                retraitResponse = (RetraitReponseIzi) extras.getSerializable("KControleRetraitIziCash");
                montantRetrait = extras.getInt("KIziMontantRetrait");
                codePerso = extras.getString("KIziCodePerso");

                displayConfirmation();
            } else {
                Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Only the first press of back, not auto-repeat, cancels, and only while the
                    // request thread is alive; returning false leaves the key unconsumed either
                    // way.
                    if (event.getRepeatCount() == 0) {
                        if ((retraitThread != null) && retraitThread.isAlive()) {
                            retraitThread.interrupt();
                            hideProgress();
                            finish();
                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent()
                .getSessionId() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // Every item, handled above or not, also goes to the parent handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Checked again on each resume, so a null authent sends the user to the dashboard; the
        // check runs before super.onResume.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }
        super.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.izi_retrait_confirm;
    }
}
