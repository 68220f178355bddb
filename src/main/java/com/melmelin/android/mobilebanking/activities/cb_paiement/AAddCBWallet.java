/*
 * Lets the user choose which eligible payment cards to add to a wallet. onCreate checks for a
 * session, shows a spinner and starts a background request for the eligible cards. listHandler
 * receives the reply, fills the list and sets how selection works: with several cards each tap
 * toggles one, and a single card is preselected. Accept gathers ids from the selected cards'
 * mobile payment entries and sends them in a wallet update, whose reply goes to updateHandler; on
 * success it opens ACBWalletSynthese. selectedCards is shared by the tap listener and onClick.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.CardListAdapter;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfoMajWallet;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ListeShortInfosCB;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ShortInfosCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Implements the dialog key listener so Back on the progress spinner can abort the running
 * request, and the click listener for the cancel and accept buttons.
 */
public class AAddCBWallet extends AbstractListActivity  implements DialogInterface.OnKeyListener, View.OnClickListener {

    protected Context context = null;
    protected Authent authent = null;
    private ProgressDialog progressDialog;
    /**
     * Latest background request; onKey interrupts it when Back is pressed on the spinner.
     */
    private Thread requestThread;
    private InfosCB infosCB;
    private String origin;
    /**
     * Sent as the "EXTRAS2" extra to the summary screen after a successful update.
     */
    private final String flow = "AjoutCarte";
    /**
     * Cards from the eligibility reply in list order; list view positions index straight into this
     * list.
     */
    private ArrayList<ShortInfosCB> eligibleCards;
    /**
     * Starts empty, so pressing accept before the list reply arrives only shows the "select a
     * card" toast.
     */
    private ArrayList<ShortInfosCB> selectedCards;
    private TextView addText;
    private Button cancelButton;
    private Button acceptButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The card info and origin are only forwarded to the summary screen; they stay null when
        // the intent carries no extras.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            infosCB = (InfosCB) b.get("EXTRAS");
            origin = (String) b.get("EXTRASFROM");
        }
        context = this;
        selectedCards = new ArrayList<ShortInfosCB>();

        AnalyticsTracker.trackEvent("Affichage_WalletAjoutCarte", context);

        cancelButton = (Button) findViewById(R.id.cb_create_wallet_annuler);
        cancelButton.setOnClickListener(this);
        acceptButton = (Button) findViewById(R.id.cb_create_wallet_accepter);
        acceptButton.setOnClickListener(this);
        addText = (TextView) findViewById(R.id.cb_wallet_add_texte);

        // RESULT_OK is the default; Back paths overwrite it with RESULT_CANCELED, while the cancel
        // button keeps it.
        setResult(Activity.RESULT_OK, null);
        // A session counts only when the shared authentication holds a session id; otherwise
        // authent stays null and the screen closes.
        if (SessionManager.getInstance().getAuthent().getSessionId() != null) {
            authent = SessionManager.getInstance().getAuthent();
        }
        if (authent != null) {
            // The spinner is shown only when connected, but the request thread below starts either
            // way. listHandler allows for a dialog that was never created.
            if (HttpSoap.isConnected(this)) {
                try {
                    progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.common_progress_loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.setOnKeyListener(this);
                    progressDialog.show();
                } catch (Exception e) {
                }
            }

            // The runnable gets listHandler, whose handleMessage reads the reply from the message
            // bundle under "KListCarteEligibleWallet". The same "99999" value is used again in the
            // update request.
            requestThread = new Thread(new Dialogue.thread_getListCarteEligibleWallet(listHandler, authent.getSessionId(), "99999"));
            requestThread.start();
        }
        else {
            DialogUtils.showSessionExpired(this);
            finish();
        }
    }
    
    /** Handler **/
    private Handler listHandler = new Handler() {

        // Three outcomes. A null reply or one without a return code shows a technical error and
        // closes the screen. Code "0000" fills the list. Any other code toasts the server message,
        // and 9998 also reports an expired session and closes.
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            ListeShortInfosCB listeShortInfosCB = (ListeShortInfosCB) data.getSerializable("KListCarteEligibleWallet");
            if (listeShortInfosCB != null) {
                if (listeShortInfosCB.getReturnCode() != null) {

                    if (listeShortInfosCB.getReturnCode().equalsIgnoreCase("0000")) {

                        ArrayList<ShortInfosCB> cartesEligibles = listeShortInfosCB.getListeShortInfosCB();
                        // Copies the returned cards into a fresh list that the adapter and the tap
                        // listener share by position.
                        eligibleCards = new ArrayList<ShortInfosCB>();
                        for (int i = 0; i < cartesEligibles.size(); i++) {
                            eligibleCards.add(cartesEligibles.get(i));
                        }
                        // Resets the selection. The capacity only pre-sizes the list, which stays
                        // empty until a tap or the single-card case adds to it.
                        selectedCards = new ArrayList<ShortInfosCB>(eligibleCards.size());
                        CardListAdapter lvAdapter = new CardListAdapter(AAddCBWallet.this, eligibleCards);
                        ListView lv = getListView();
                        // With two or more cards each tap toggles one. With exactly one card it is
                        // preselected and accept is enabled. With none, nothing is selected and
                        // accept is not enabled here.
                        if (eligibleCards.size() > 1) {
                            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                                    // Depends on the adapter's row layout: a LinearLayout whose
                                    // first child is a LinearLayout holding the CheckBox at index
                                    // 1. Any other row shape makes these casts throw.
                                    LinearLayout parentLayout = (LinearLayout) view;
                                    LinearLayout childLayout = (LinearLayout) parentLayout.getChildAt(0);
                                    CheckBox checkbox = (CheckBox) childLayout.getChildAt(1);
                                    // The checkbox state, not the list view's checked state,
                                    // drives selection. For example, tapping rows 0 and 2 and then
                                    // unchecking both leaves selectedCards empty, so accept turns
                                    // grey and disabled.
                                    if (checkbox.isChecked()) {
                                        checkbox.setChecked(false);
                                        selectedCards.remove(eligibleCards.get(position));
                                        if (selectedCards.size() == 0) {
                                            acceptButton.setEnabled(false);
                                            acceptButton.setTextColor(getResources().getColor(R.color.grey_secondaire));
                                        }
                                    } else {
                                        checkbox.setChecked(true);
                                        selectedCards.add(eligibleCards.get(position));
                                        acceptButton.setEnabled(true);
                                        acceptButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
                                    }
                                }
                            });
                        } 
                        else if (eligibleCards.size() == 1) {
                        	// The only card is selected without a tap, and the text switches to
                        	// the single-card wording.
                        	selectedCards.add(eligibleCards.get(0));
                        	acceptButton.setEnabled(true);
                        	addText.setText(getString(R.string.cb_wallet_un_add_texte));
                        	acceptButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
                        }
                        lv.setAdapter(lvAdapter);
                        lv.setFocusable(false);

                    } 
                    else {
                        Toast.makeText(AAddCBWallet.this, listeShortInfosCB.getReturnMessage(), Toast.LENGTH_LONG).show();

                        switch (Integer.parseInt(listeShortInfosCB.getReturnCode())) {
                            case 9998:
                                DialogUtils.showSessionExpired(AAddCBWallet.this);
                                finish();
                                break;
                        }
                    }
                } else {
                    Toast.makeText(AAddCBWallet.this,
                            getString(R.string.technical_error),
                            Toast.LENGTH_LONG).show();
                    AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                    finish();

                }

            } else {
                Toast.makeText(AAddCBWallet.this,
                        getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
            // The dialog is not created when there was no network at start
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /** Handler **/
    private Handler updateHandler = new Handler() {

        // Reply of the update request, read under "KMajWallet". The spinner is closed first. On
        // "0000" the summary screen opens with the card info, flow name and origin, and this
        // screen is not finished. Other codes toast the server message, and 9998 also reports an
        // expired session and closes. A null reply shows a technical error but keeps the screen
        // open for another try.
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            RetourObject retourObject = (RetourObject) data.getSerializable("KMajWallet");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (retourObject != null) {
                if (retourObject.getReturnCode().equalsIgnoreCase("0000")) {
                    Intent goToSynthese = new Intent(AAddCBWallet.this, ACBWalletSynthese.class);
                    goToSynthese.putExtra("EXTRAS", infosCB);
                    goToSynthese.putExtra("EXTRAS2", flow);
                    goToSynthese.putExtra("EXTRASFROM", origin);
                    startActivity(goToSynthese);

                } else {
                    Toast.makeText(AAddCBWallet.this, retourObject.getReturnMessage(), Toast.LENGTH_LONG).show();
                    switch (Integer.parseInt(retourObject.getReturnCode())) {
                        case 9998:
                            DialogUtils.showSessionExpired(AAddCBWallet.this);
                            finish();
                            break;
                    }
                }
            } else {
                Toast.makeText(AAddCBWallet.this,
                        getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Cancel finishes with the RESULT_OK set in onCreate, unlike Back, which sets
        // RESULT_CANCELED.
        if (v.getId() == R.id.cb_create_wallet_annuler) {
            finish();
        }
        else if (v.getId() == R.id.cb_create_wallet_accepter) {
            // With nothing selected, only a prompt toast is shown and no request is made.
            if (selectedCards.size() != 0) {
                if (HttpSoap.isConnected(this)) {
                    //We have to check which cards have to be added
                    ArrayList<String> cardsToAdd = new ArrayList<String>();
                    // Scans every mobile payment entry of every selected card and keeps
                    // getIdntSuppCart() of entries whose getIdtGestrPortfCart() is "99999". For
                    // example, entries ("99999", A), ("x", B) and ("99999", C) across two cards
                    // give [A, C].
                    for (int i = 0; i < selectedCards.size(); i++) {
                        for (int j = 0; j < selectedCards.get(i).getListPaiementMobile().size(); j++) {
                            if (selectedCards.get(i).getListPaiementMobile().get(j).getIdtGestrPortfCart().equals("99999")) {
                                cardsToAdd.add(selectedCards.get(i).getListPaiementMobile().get(j).getIdntSuppCart());
                            }
                        }
                    }
                    // When no entry matched, nothing is sent and no message is shown.
                    if (cardsToAdd.size() != 0) {
                        InfoMajWallet infoMAJWallet = new InfoMajWallet();
                        infoMAJWallet.setListNumCarte(cardsToAdd);
                        infoMAJWallet.setCodeActnGestWall(1);
                        infoMAJWallet.setIdtGestrPortfCart("99999");

                        try {
                            progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
                            progressDialog.setMessage(getString(R.string.common_progress_loading));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setMax(100);
                            progressDialog.setOnKeyListener(this);
                            progressDialog.show();
                        } catch (Exception e) {
                        }

                        // Takes the session id from SessionManager again rather than from the
                        // authent field; the reply goes to updateHandler.
                        requestThread =
                            new Thread(new Dialogue.thread_MajWallet(updateHandler,
                                SessionManager.getInstance().getAuthent().getSessionId(),
                                infoMAJWallet));
                        requestThread.start();
                    }

                } else {
                    DialogUtils.showNetworkError(this);
                }
            } else {
                Toast.makeText(AAddCBWallet.this, R.string.cbwallet_select_carte, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cbwallet_add;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first Back press, and only while the request thread is alive: it
        // interrupts the thread, closes the spinner and finishes with RESULT_CANCELED. Returning
        // false reports the key as unconsumed, so the dialog's own handling still runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (requestThread != null && requestThread.isAlive()) {
                requestThread.interrupt();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back from the screen itself always reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
