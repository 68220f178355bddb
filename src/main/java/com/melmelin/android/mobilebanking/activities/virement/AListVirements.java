/*
 * Shows the signed-in user's transfer orders, grouped by status, in a list. onCreate sets up three
 * toggle buttons that act as tabs, reads any credit accounts passed in the intent, and calls
 * loadVirements. loadVirements checks authentication and network, then runs the remote list
 * request on a background thread with the session token. The reply comes back through
 * responseHandler, which flattens the seven status lists into one list, putting a header entry
 * before each non-empty group, and binds it to the ListView. Opening an order's details and
 * getting RESULT_OK back sets needsRefresh, and onResume then reloads the list once.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.adapters.ListVirementAdapter;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.OrdreVirement;
import com.melmelin.android.mobilebanking.commons.entities.OrdresVirementsAll;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

/**
 * The list item listener opens details for a row. The key listener lets the back key abort a load
 * that is still running. The click listener handles the three tab buttons.
 */
public class AListVirements extends AbstractListActivity implements
        DialogInterface.OnKeyListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Credit accounts taken from the launching intent and handed on to the beneficiary screen.
     * This stays null when the extra is absent.
     */
    private ArrayList<CompteVirement> creditAccounts;
    /**
     * Flat list of headers and orders built by responseHandler, indexed by ListView position in
     * onItemClick. It is null until the first successful response.
     */
    private ArrayList<OrdreVirement> virementOrders;
    /**
     * Kept so onKey can interrupt a request that is still running.
     */
    private Thread loadThread;
    private ToggleButton newButton;
    private ToggleButton histoButton;
    private ToggleButton benefButton;
    /**
     * Set by onActivityResult and consumed by onResume, so the reload happens once the activity is
     * visible again.
     */
    private boolean needsRefresh = false;

    /**
     * Charge les ordres de virements
     */
    private void loadVirements() {

        // On vérifie que l'utilisateur est authentifié
        if (authent == null) {
            // The request needs the session token, so without authentication the screen closes.
            // The return keeps the code below from dereferencing the null authent.
            DialogUtils.showAuthentRequiredDialog(AListVirements.this);
            finish();
            return;
        }

        // Si la connexion internet est disponible
        if (HttpSoap.isNetworkAvailable(this)) {

            // On fait un tag sur l'affichage de l'historique des virements
            Tag.instance.sendEvent("Affichage_Historique_Virement", getApplicationContext());

            // On lance la popup de chargement
            showProgress(AListVirements.this);

            // Obtient la liste des ordres de virement
            loadThread = new Thread(new Dialogue.thread_getListVirements(
                    responseHandler, authent.getToken()));
            // The worker posts its result to responseHandler. That handler was created with the
            // main-thread looper, so handleMessage may touch views.
            loadThread.start();

        } else {
            // Afficher une popup d'erreur si aucune connexion internet n'est
            // disponible
            DialogUtils.showNoNetworkDialog(AListVirements.this);
        }
    }

    /**
     * Results are delivered before onResume, so this only records that a reload is due and leaves
     * the reload to onResume.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Retour du détail d'un virement : on recharge la liste
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 10 is the request code used in onItemClick when the details screen opens.
                case 10:
                    needsRefresh = true;
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Back does not call super. The dashboard is started with CLEAR_TOP, so if it is already
        // in the task, this activity and any others above it are removed.
        Intent goDashboard = new Intent(this, ADashBoard.class);
        // Clear l'historique des Activity, afin d'éviter les problèmes
        // éventuels lors de la déconnexion
        goDashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goDashboard);
    }

    @Override
    public void onClick(final View v) {

        // Each branch matches one of the three toggle buttons registered in onCreate.
        if (v.getId() == R.id.buttonNouveauVirement) {
            Intent goVirement = new Intent(this, AVirement.class);
            if (hasUpNavigation) {
                goVirement.putExtra("IWANT_RED_ARROW_BACK", true);
            }
            startActivity(goVirement);
        }
        else if (v.getId() == R.id.buttonBenefVirement) {
            Intent goVirement = new Intent(this, AListVirementsBenef.class);
            if (hasUpNavigation) {
                goVirement.putExtra("IWANT_RED_ARROW_BACK", true);
            }
            // Passed on unchanged, which can be null if this screen was started without the extra.
            goVirement.putExtra("KCompteVirementListCredit", creditAccounts);
            startActivity(goVirement);
        }
        else if (v.getId() == R.id.buttonHistoVirements) {
            // On fait un tag sur l'affichage de l'historique des virements
            Tag.instance.sendEvent("Affichage_Historique_Virement", getApplicationContext());

            // This screen is the history tab. A click flips the toggle's state, so it is forced
            // back to checked to keep the tab looking selected.
            histoButton.setChecked(true);
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titleBar = (TextView) findViewById(R.id.titlebar);
        titleBar.setText(R.string.virement_title);

        // Instancier les 3 boutons
        newButton = (ToggleButton) findViewById(R.id.buttonNouveauVirement);
        histoButton = (ToggleButton) findViewById(R.id.buttonHistoVirements);
        benefButton = (ToggleButton) findViewById(R.id.buttonBenefVirement);

        // One listener handles all three buttons; onClick tells them apart by view id.
        newButton.setOnClickListener(this);
        histoButton.setOnClickListener(this);
        benefButton.setOnClickListener(this);

        // The history tab starts selected because this activity is the history view.
        newButton.setChecked(false);
        histoButton.setChecked(true);
        benefButton.setChecked(false);

        // Récupérer les paramètres de l'intent
        Bundle extras = getIntent().getExtras();
        // Récupérer les comptes créditeurs
        if (extras != null) {
            if (extras.containsKey("KCompteVirementListCredit")) {
                // Unchecked cast. It relies on the sender having stored an ArrayList of
                // CompteVirement under this key.
                creditAccounts = (ArrayList<CompteVirement>) extras
                        .getSerializable("KCompteVirementListCredit");
            }
        }

        // On charge les virements
        loadVirements();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // ajout du menu (logo accueil)
        if (!hasUpNavigation) {
            // Ids 0 (home) and 1 (connect/disconnect) are the values onOptionsItemSelected tests.
            // onPrepareOptionsMenu reaches the items by index, which depends on this add order.
            // Neither item exists when up navigation is used.
            menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.menu_button_home));
            // ajout du menu (logo déconnexion)
            menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu_button_connect));
        }

        return true;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {

        // Only entries with a positive order number open details. The header rows added by
        // responseHandler never call setNumVir.
        if (virementOrders.get(position).getNumVir() > 0) {
            // Passer sur une nouvelle Activity
            Intent goDetails = new Intent(this, AVirementDetails.class);
            if (hasUpNavigation) {
                goDetails.putExtra("IWANT_RED_ARROW_BACK", true);
            }
            goDetails.putExtra("KVirementDetails", virementOrders.get(position));
            // Started for a result so that a change made on the details screen can trigger a
            // reload through onActivityResult.
            startActivityForResult(goDetails, 10);
        }

    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
                         final KeyEvent event) {
        // si on appui sur le bouton retour du device
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // On stop la pop up
            if (loadThread != null) {
                // Acts only while the request is still running: interrupt it, drop the progress
                // popup and close the screen so the late result is not shown. Returning false
                // leaves the key event unconsumed.
                if (loadThread.isAlive()) {
                    loadThread.interrupt();
                    hideProgress();
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Accueil
        if (hasUpNavigation) {
            // With up navigation, every item, including the up arrow, leads to the dashboard and
            // consumes the event.
            Intent goDashboard = new Intent(this, ADashBoard.class);
            // Clear l'historique des Activity, afin d'éviter les problèmes
            // éventuels lors de la déconnexion
            goDashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goDashboard);
            return true;
        }

        // Bouton déconnexion
        if (item.getItemId() == 1) {
            // déconnexion
            if (Singleton.getInstance().getSession().getAuthent() == null) {

                // No session: the disconnect item works as a login button and opens the
                // authentication screen.
                startActivity(new Intent(this, AAuthent.class));
            } else {
                // With an active session, logout goes through the inherited startPulsar.
                startPulsar();
            }
            // bouton accueil
        } else if (item.getItemId() == 0) {
            Intent goDashboard = new Intent(this, ADashBoard.class);
            // Clear l'historique des Activity, afin d'éviter les problèmes
            // éventuels lors de la déconnexion
            goDashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goDashboard);
        }

        // Items 0 and 1 also reach the superclass after being handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        if (!hasUpNavigation) {
            // gestion du bouton deconnexion s'il n'est pas connecté
            if (Singleton.getInstance().getSession().getAuthent() == null) {

                // Index 1 is the connect/disconnect item added second in onCreateOptionsMenu. Both
                // branches set the same icon and differ only in the title.
                menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
                menu.getItem(1).setIcon(
                        ContextCompat.getDrawable(this,
                                        R.drawable.btn_deconnecter));

            }
            // gestion du bouton pour la déconnexion car le bouton est multirole
            // si l'on est authentifié
            else {

                menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));

            }
            // Index 0 is the home item.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_accueil));

            menu.getItem(0).setTitle(getString(R.string.menu_button_home));

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // The flag is cleared right after the reload, so one details result causes exactly one
        // reload.
        if (needsRefresh) {
            loadVirements();
            needsRefresh = false;
        }
        // Tapping the new-transfer or beneficiary toggle checks it before the other screen opens,
        // so the tab states are reset whenever this screen returns.
        newButton.setChecked(false);
        histoButton.setChecked(true);
        benefButton.setChecked(false);
        super.onResume();
    }

    /**
     * Receives the worker's result on the main thread and is the only place virementOrders is
     * built.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // A null bundle entry means the request produced no response. It leads to the
            // technical-error branch below.
            OrdresVirementsAll lovva = (OrdresVirementsAll) msg.getData()
                    .getSerializable("KListVirements");

            if (lovva != null) {

                // "0000" is the success code; any other code is handled by the branches below.
                if (lovva.getCodeRetour().equalsIgnoreCase("0000")) {

                    // A new list replaces the previous one on each reload, so entries are never
                    // duplicated.
                    virementOrders = new ArrayList<>();
                    if (!lovva.getListEnCours().isEmpty()) {
                        // Example: two pending orders, no executed ones and one cancelled one give
                        // [pending header, o1, o2, cancelled header, o3]. Position 3 is a header
                        // row, and onItemClick ignores it.
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementEnCours");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListEnCours()) {
                            virementOrders.add(ov);
                        }
                    }
                    if (!lovva.getListExecute().isEmpty()) {
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementExec");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListExecute()) {
                            virementOrders.add(ov);
                        }
                    }
                    if (!lovva.getListAnnule().isEmpty()) {
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementAnnule");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListAnnule()) {
                            virementOrders.add(ov);
                        }
                    }
                    if (!lovva.getListRefuse().isEmpty()) {
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementRefuse");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListRefuse()) {
                            virementOrders.add(ov);
                        }
                    }
                    if (!lovva.getListEnCoursAnnulation().isEmpty()) {
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementEnCoursAnnule");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListEnCoursAnnulation()) {
                            virementOrders.add(ov);
                        }
                    }
                    if (!lovva.getListStocke().isEmpty()) {
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementStocke");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListStocke()) {
                            virementOrders.add(ov);
                        }
                    }
                    if (!lovva.getListAttenteDecision().isEmpty()) {
                        OrdreVirement headerOv = new OrdreVirement();
                        headerOv.setLibVir("HeaderListVirementAttenteDecision");
                        virementOrders.add(headerOv);
                        for (OrdreVirement ov : lovva
                                .getListAttenteDecision()) {
                            virementOrders.add(ov);
                        }
                    }

                    // Instancier l'adapter, pour l'associer à la listview
                    ListVirementAdapter ad = new ListVirementAdapter(
                            AListVirements.this, virementOrders);
                    // The item listener is registered only after data arrives, so onItemClick
                    // never runs while virementOrders is null.
                    ListView lv = getListView();
                    lv.setOnItemClickListener(AListVirements.this);
                    lv.setFocusable(true);
                    lv.setAdapter(ad);
                    // On arrête la pop up de chargement
                    hideProgress();

                } else if (Integer.parseInt(lovva.getCodeRetour()) == 9998) {
                    onSessionExpired();

                } else {
                    // Any other code shows the server's message text and closes the screen.
                    hideProgress();
                    Toast.makeText(AListVirements.this, lovva.getLibelleRetour(),
                            Toast.LENGTH_LONG).show();
                    finish();
                }

            } else {
                hideProgress();
                Toast.makeText(AListVirements.this, getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                // The failed request is recorded as an analytics event before the screen closes.
                Tag.instance.sendEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }

        }
    };

    /**
     * Layout resource for this screen, required by AbstractListActivity.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.listvirements;
    }

}
