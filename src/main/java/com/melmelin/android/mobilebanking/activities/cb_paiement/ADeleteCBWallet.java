/*
 * Lets the user pick which wallet-enrolled cards to remove and sends the removal to the server.
 * onCreate checks the session, shows a spinner and starts a thread_GetInfosCB worker whose reply
 * reaches loadHandler. That handler fills deletableCards with cards having a payment whose
 * getIdtGestrPortfCart is "99999" and whose getIndicEnrlCartPortf is "1", then binds them to the
 * list. Row clicks add or remove cards in selectedCards, which onClick turns into a confirmation
 * dialog and, on confirm, a thread_MajWallet request answered through deleteHandler. The
 * progressDialog and thread fields are shared by both requests and by onKey, which interrupts the
 * running thread when back is pressed on the spinner.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.AlertDialog;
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
import com.melmelin.android.mobilebanking.adapters.CbWalletListAdapter;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfoMajWallet;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for both buttons and as key listener for each spinner, so back pressed on
 * a spinner can abort the running request.
 */
public class ADeleteCBWallet extends AbstractListActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /*
     * Local variables
     */
    protected Context context = null;
    /**
     * Stays null unless the session holds a token; a null value makes onCreate show the
     * session-expired dialog and finish without loading anything.
     */
    protected Authent authent = null;
    /**
     * Card received under the "EXTRAS" extra; it is not part of the deletion request and is only
     * forwarded to ACBWalletSynthese after a partial deletion. The loop in loadHandler uses a
     * local of the same name and leaves this field unchanged.
     */
    private InfosCB infosCb;
    /**
     * Rebuilt by loadHandler on each "0000" reply with the cards whose activation flag is TRUE.
     */
    private ArrayList<InfosCB> activeCards;
    /**
     * Cards ticked for removal; onClick compares its size with deletableCards to pick the action
     * code and collects the wallet ids from these cards only.
     */
    private ArrayList<InfosCB> selectedCards;
    /**
     * Created with the activity and only appended to by loadHandler; its order matches the adapter
     * rows, so a list position indexes it directly.
     */
    private ArrayList<InfosCB> deletableCards = new ArrayList<InfosCB>();
    private ArrayList<PaiementMobile> mobilePayments;
    private Button cancelButton;
    private Button confirmButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView detailText;
    /**
     * onActivityResult closes this screen when a result with this code comes back as RESULT_OK.
     */
    private int requestCode = 1;
    /**
     * Set in onClick before the dialog is shown, then read twice: for the action code sent to the
     * server and in deleteHandler to choose the next screen.
     */
    private Boolean deleteAll = false;
    /**
     * Assigned just before use in deleteHandler and sent as the "EXTRASFROM" extra.
     */
    private String originScreen;

    /*
     * Progress dialog
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the most recently started worker; onKey interrupts it only while it is still alive.
     */
    private Thread thread;

    /**
     * Override onCreate method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call to super
        super.onCreate(savedInstanceState);

        // Hide Action Bar
        getSupportActionBar().hide();

        // Retrieve info cb from bundle
        Bundle extras = getIntent().getExtras();
        // Without extras infosCb stays null; it is read only when a partial deletion succeeds.
        if (extras != null) {
            this.infosCb = (InfosCB) extras.get("EXTRAS");
        }

        // Kept so the anonymous dialog listeners and handlers can build dialogs, intents and
        // analytics events against this activity.
        context = this;

        // Starts empty so onClick can check its size before loadHandler has replied; loadHandler
        // later replaces it with a fresh empty list.
        selectedCards = new ArrayList<InfosCB>();

        cancelButton = (Button) findViewById(R.id.cb_delete_wallet_annuler);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.cb_delete_wallet_accepter);
        confirmButton.setOnClickListener(this);
        // Grey text signals that nothing is selected yet; only the colour changes here, and
        // onClick itself answers an empty selection with a toast.
        confirmButton.setTextColor(getResources().getColor(R.color.grey_secondaire));

        titleText = (TextView) findViewById(R.id.cb_wallet_delete_texte1);
        subtitleText = (TextView) findViewById(R.id.cb_wallet_delete_texte2);
        detailText = (TextView) findViewById(R.id.cb_wallet_delete_texte3);

        // authent is taken from the session only when it carries a session token, so a session
        // object without a token is treated as expired.
        if (SessionManager.getInstance().getAuthent().getSessionToken() != null) {
            this.authent = SessionManager.getInstance().getAuthent();
        }
        // The else branch is the only path that starts loading, so an expired session never
        // reaches the network.
        if (this.authent == null) {
            DialogUtils.showSessionExpired(this);
            finish();
        } else {
            // Load datas
            try {
                // The spinner is built once with this activity as key listener, so back pressed on
                // it reaches onKey and can abort the load.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.common_progress_loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.setOnKeyListener(ADeleteCBWallet.this);
                }
                // Any exception from showing the spinner is swallowed so the network request below
                // still starts.
                progressDialog.show();
            } catch (Exception e) {
            }
            // Without network the spinner is closed again and the error dialog shown; the screen
            // stays open with an empty list.
            if (HttpSoap.isNetworkAvailable(this)) {
                // The worker posts its answer to loadHandler, which was created with the activity
                // and handles it on that thread's looper, so it may touch the views.
                thread = new Thread(new Dialogue.thread_GetInfosCB(loadHandler, authent
                        .getSessionToken()));
                thread.start();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showNetworkError(this);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cbwallet_delete;
    }

    @Override
    public void onClick(View v) {

        // Cancel closes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        if (v.getId() == R.id.cb_delete_wallet_annuler) {

            finish();

        } else if (v.getId() == R.id.cb_delete_wallet_accepter) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.wallet_delete_dialog_title2);

            // An empty selection only shows a toast; neither the dialog nor a request is started.
            if (selectedCards.size() != 0) {

                // Selecting every deletable card chooses the all-cards path: 3 deletable and 3
                // selected gives deleteAll true and action 0, while 3 deletable and 2 selected
                // gives deleteAll false and action 2.
                if (deletableCards.size() == selectedCards.size()) {
                    deleteAll = true;
                    AnalyticsTracker.trackEvent("Affichage_WalletSuppression", context);
                    builder.setMessage(R.string.dlg_wallet_delete_toutes);
                } else {
                    deleteAll = false;
                    AnalyticsTracker.trackEvent("Affichage_WalletSuppressionCarte", context);
                    builder.setMessage(R.string.dlg_wallet_delete_une_ou_pls);
                }
                builder.setCancelable(true);

                // Cancel in the dialog only closes it; the selection and deleteAll stay as they
                // were set.
                builder.setNegativeButton(
                        "ANNULER",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton(
                        "CONFIRMER",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                ArrayList<String> walletIds = new ArrayList<String>();
                                dialog.cancel();

                                // Load datas
                                try {
                                    // This first spinner is replaced a few lines below when the
                                    // network is present.
                                    if (progressDialog != null)
                                        progressDialog.show();
                                } catch (Exception e) {
                                }

                                // The action code sent to the server follows deleteAll: 0 when
                                // every deletable card is selected, 2 otherwise.
                                int action = deleteAll ? 0 : 2;

                                // Each selected card contributes the getIdntSuppCart value of
                                // every payment whose getIdtGestrPortfCart is "99999", so a card
                                // with two such payments adds two ids.
                                for (int i = 0; i < selectedCards.size(); i++) {
                                    for (int j = 0; j < selectedCards.get(i).getListPaiementMobile().size(); j++) {
                                        if (selectedCards.get(i).getListPaiementMobile().get(j).getIdtGestrPortfCart().equals("99999")) {
                                            walletIds.add(selectedCards.get(i).getListPaiementMobile().get(j).getIdntSuppCart());
                                        }
                                    }
                                }

                                // Format InfoMaj
                                if (HttpSoap.isNetworkAvailable(context)) {

                                    // The request carries the collected ids, the action code and
                                    // the same "99999" value used to filter the payments.
                                    InfoMajWallet infoMaj = new InfoMajWallet();
                                    infoMaj.setListNumCarte(walletIds);
                                    infoMaj.setCodeActnGestWall(action);
                                    infoMaj.setIdtGestrPortfCart("99999");

                                    try {
                                        // Dismisses the spinner shown just above and replaces the
                                        // dialog field, so deleteHandler dismisses this new spinner.
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        progressDialog = new ProgressDialog(
                                                ADeleteCBWallet.this, R.style.Theme_Dialog);
                                        progressDialog.setMessage(getString(R.string.common_progress_loading));
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setMax(100);
                                        progressDialog
                                                .setOnKeyListener(ADeleteCBWallet.this);
                                        progressDialog.show();
                                    } catch (Exception e) {
                                    }

                                    // The session token is read again from SessionManager rather
                                    // than from authent, and the reply is delivered to
                                    // deleteHandler.
                                    thread = new Thread(
                                            new Dialogue.thread_MajWallet(deleteHandler, SessionManager.getInstance().getAuthent().getSessionToken(), infoMaj));
                                    thread.start();
                                } else {
                                    // Without network the spinner from above is closed and the
                                    // error dialog shown, leaving the selection unchanged for
                                    // another try.
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    DialogUtils.showNetworkError(ADeleteCBWallet.this);
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                Toast.makeText(this, R.string.cbwallet_select_carte,
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * onKey method
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only the first back key-down while a worker is still alive aborts; in every case false
        // is returned, so the dialog's own key handling still runs.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
                && (thread != null)
                && (thread.isAlive())) {
            thread.interrupt();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The screen closes without setResult here, unlike onBackPressed, so the caller gets
            // the default RESULT_CANCELED.
            finish();
        }

        return false;
    }

    /**
     * onBackPressed method
     */
    @Override
    public void onBackPressed() {
        // Back outside a dialog reports RESULT_CANCELED explicitly before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    //load Handler
    private Handler loadHandler = new Handler() {
        // Reads the ListeInfosCB stored under "KGetInfosCB" and closes the spinner before
        // branching, so the spinner is hidden whatever the outcome.
        @Override
        public void handleMessage(Message msg) {
            // Get data
            ListeInfosCB listCb = (ListeInfosCB) msg.getData()
                    .getSerializable("KGetInfosCB");

            // Dismiss progress
            if (ADeleteCBWallet.this.progressDialog.isShowing()) {
                ADeleteCBWallet.this.progressDialog.dismiss();
            }

            // A null reply or a null return code shows the technical-error toast, logs the event
            // and closes the screen.
            if (listCb != null) {
                if (listCb.getReturnCode() != null) {
                    // Only "0000" builds the list; any other code shows the server message and
                    // keeps the screen open unless the code is 9998.
                    if (listCb.getReturnCode().equalsIgnoreCase("0000")) {

                        // Process infoCb
                        activeCards = new ArrayList<InfosCB>();
                        mobilePayments = new ArrayList<PaiementMobile>();
                        // selectedCards is reset so that no pick can refer to a card from an
                        // earlier list.
                        selectedCards = new ArrayList<InfosCB>();

                        // Format active cards
                        List<InfosCB> infosCbTemp = listCb.getListInfosCB();
                        for (InfosCB infosCb : infosCbTemp) {
                            // A set activation flag marks an active card. The deletable check
                            // below applies to every card, active or not.
                            if (Boolean.TRUE.equals(infosCb.getEtatActivationVad())) {
                                // Add card in list
                                activeCards.add(infosCb);
                                for (PaiementMobile paiementMobileTemporary : infosCb.getListPaiementMobile()) {
                                    // Format mobile payments list
                                    mobilePayments.add(paiementMobileTemporary);
                                }
                            }

                            // A card that has no "99999" payment, or whose "99999" payments all
                            // carry another flag, is left out of the list entirely.
                            for (int i = 0; i < infosCb.getListPaiementMobile().size(); i++) {
                                if (infosCb.getListPaiementMobile().get(i).getIdtGestrPortfCart()
                                        .equals("99999")) {
                                    // A card is added once, at its first "99999" payment with
                                    // enrolment flag "1".
                                    if (infosCb.getListPaiementMobile().get(i).getIndicEnrlCartPortf().equals("1")) {
                                        deletableCards.add(infosCb);
                                        break;
                                    }
                                }
                            }
                        }

                        titleText.setText(titleText.getText());
                        // Generate ListView from datas
                        CbWalletListAdapter cbWalletListAdapter = new CbWalletListAdapter(
                                context, deletableCards, "DeletionCarte");
                        // Rows are built from deletableCards in order, so the clicked position n
                        // maps to deletableCards.get(n) in the listener below.
                        final ListView list = getListView();

                        // With two or more cards the user ticks rows; with exactly one it is
                        // preselected and the wording changes; with none the list stays empty and
                        // confirm only produces the toast.
                        if (deletableCards.size() > 1) {
                            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The row is expected to be an outer LinearLayout whose first
                                    // child is a LinearLayout holding the CheckBox at index 1;
                                    // another row structure would throw ClassCastException here.
                                    LinearLayout outerLinearLayout = (LinearLayout) view;
                                    LinearLayout innerLinearLayout = (LinearLayout) outerLinearLayout.getChildAt(0);
                                    CheckBox cB = (CheckBox) innerLinearLayout.getChildAt(1);

                                    //if checked then unchecked if not checked then checked
                                    if (cB.isChecked()) {
                                        cB.setChecked(false);

                                        selectedCards.remove(deletableCards.get(position));

                                        // Confirm turns grey again only when the last pick has
                                        // been removed.
                                        if (selectedCards.size() == 0) {
                                            confirmButton.setTextColor(getResources().getColor(R.color.grey_secondaire));
                                        }
                                    } else {
                                        cB.setChecked(true);

                                        // The box is toggled by hand so selectedCards follows what
                                        // is shown: ticking rows 0 and 2 and then unticking row 0
                                        // leaves only deletableCards.get(2) selected.
                                        selectedCards.add(deletableCards.get(position));
                                        confirmButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
                                    }
                                }
                            });
                            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                        } else if (deletableCards.size() == 1) {
                            // The single card is selected without any tap, so confirm goes
                            // straight to the all-cards dialog because both sizes are 1.
                            selectedCards.add(deletableCards.get(0));
                            confirmButton.setEnabled(true);

                            titleText.setText(getString(R.string.cb_wallet_un_del_texte));
                            subtitleText.setVisibility(View.GONE);
                            detailText.setVisibility(View.GONE);
                            confirmButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
                        }

                        list.setAdapter(cbWalletListAdapter);
                        list.setFocusable(false);

                    } else {
                        Toast.makeText(ADeleteCBWallet.this, listCb.getReturnMessage(),
                                Toast.LENGTH_LONG).show();

                        // The code is parsed as an integer; only 9998 shows the session-expired
                        // dialog and closes, other codes leave the screen open after the toast.
                        switch (Integer.parseInt(listCb.getReturnCode())) {
                            case 9998:
                                DialogUtils.showSessionExpired(ADeleteCBWallet.this);
                                finish();
                                break;
                        }
                    }
                } else {
                    Toast.makeText(ADeleteCBWallet.this,
                            getString(R.string.technical_error),
                            Toast.LENGTH_LONG).show();
                    AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast.makeText(ADeleteCBWallet.this,
                        getString(R.string.technical_error), Toast.LENGTH_LONG)
                        .show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };

    //deleteCardHandler
    private Handler deleteHandler = new Handler() {
        // Reads the RetourObject under "KMajWallet"; the spinner it closes is the one created in
        // the confirm listener.
        @Override
        public void handleMessage(Message msg) {
            // Get data
            RetourObject result = (RetourObject) msg.getData()
                    .getSerializable("KMajWallet");

            // Dismiss progress
            if (ADeleteCBWallet.this.progressDialog.isShowing()) {
                ADeleteCBWallet.this.progressDialog.dismiss();
            }

            if (result != null) {
                // On "0000" the next screen depends on deleteAll, and RESULT_OK is set before
                // finishing in both cases.
                if (result.getReturnCode().equalsIgnoreCase("0000")) {

                    // After removing every card the user is sent to the wallet list; after a
                    // partial removal, to the summary for the card received in the extras, with
                    // extras naming this screen as origin.
                    if (deleteAll) {

                        Intent intent = new Intent(context, ACBWalletList.class);
                        startActivity(intent);

                    } else {
                        // Go to detail sreen
                        Intent intent = new Intent(context, ACBWalletSynthese.class);
                        intent.putExtra("EXTRAS", infosCb);
                        intent.putExtra("EXTRAS2", "DeletionCarte");
                        originScreen = "DeleteCBWallet";
                        intent.putExtra("EXTRASFROM", originScreen);
                        startActivity(intent);
                    }
                    // RESULT_OK lets a caller that started this screen for result close itself as
                    // well, the same pattern onActivityResult applies here.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    Toast.makeText(ADeleteCBWallet.this, result.getReturnMessage(),
                            Toast.LENGTH_LONG).show();

                    // Other codes keep the screen and the selection so the user can retry; 9998
                    // closes after the session-expired dialog.
                    switch (Integer.parseInt(result.getReturnCode())) {
                        case 9998:
                            DialogUtils.showSessionExpired(ADeleteCBWallet.this);
                            finish();
                            break;
                    }
                }
            } else {
                // A null reply does not finish, unlike in loadHandler, so the selection survives
                // for another attempt.
                Toast.makeText(ADeleteCBWallet.this,
                        getString(R.string.technical_error), Toast.LENGTH_LONG)
                        .show();
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match before this screen closes in turn.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
