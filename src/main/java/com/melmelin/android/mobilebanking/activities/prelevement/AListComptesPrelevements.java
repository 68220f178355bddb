/*
 * Loads the direct-debit summary for the signed-in session on a background thread and lists the
 * accounts it returns. onCreate calls fetchPrelevements, which does one of three things: it
 * redirects to authentication, it starts a thread that is handed the handler and the session, or
 * it shows a no-connection toast. The handler runs on the main thread and checks the return code.
 * It then fills the shared categories field and binds the list adapter, or shows an error and
 * closes the screen. A tap on a row passes the matching category to AListPrelevements, and the
 * options menu offers home and connect or disconnect.
 */
package com.melmelin.android.mobilebanking.activities.prelevement;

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

import androidx.core.content.ContextCompat;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.adapters.ListPrelevementsAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Prelevements;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsListCategories;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

/**
 * Classe d'affichage de la liste des comptes qui ont des prélèvements
 *
 */
public class AListComptesPrelevements extends AbstractListActivity implements AdapterView.OnItemClickListener, DialogInterface.OnKeyListener  {

    /**
     * Categories from the last successful response, set by the handler before the adapter is built
     * from them; onItemClick indexes this list by row position, so adapter and field must share
     * the same list in the same order.
     */
    private ArrayList<PrelevementsListCategories> categories;
    private TextView emptyMessageView;
    /**
     * Background loader started by fetchPrelevements, kept so a back press can interrupt it while
     * it is still alive.
     */
    private Thread loadThread;

    /**
     * Created without a Looper while the activity is constructed, so it is bound to the main
     * thread and may touch views; it reads the loader's result from the message bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Prelevements listPrelevement = (Prelevements) msg.getData().getSerializable("KListPrelevementsCateg");
            if (listPrelevement != null)  {
                // Code "0000" means success: a non-empty list is shown, an empty one reveals the
                // empty message, and the progress is dismissed in both cases.
                if (listPrelevement.getCodeRetour().equalsIgnoreCase("0000")){
                    if (!listPrelevement.getListPrelevement().isEmpty()){
                        categories = listPrelevement.getListPrelevement();
                        showPrelevements();
                    }else{
                        emptyMessageView.setVisibility(View.VISIBLE);
                    }
                    dismissProgress();
                } else {
                    // Any other code is parsed as an integer; 9998 goes to onSessionExpired
                    // without dismissing progress here, while every other code shows the server's
                    // message and closes the screen.
                    if(Integer.parseInt(listPrelevement.getCodeRetour()) == 9998){
                        onSessionExpired();
                    }else{
                        dismissProgress();
                        Toast.makeText(AListComptesPrelevements.this, listPrelevement.getMessageRetour(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            } else {
                // A message carrying no result is treated as a technical failure: a generic toast
                // is shown, an event is tracked and the screen closes.
                dismissProgress();
                Toast.makeText(AListComptesPrelevements.this,
                        getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }

        // Binds a new adapter over categories to the main list and makes the activity its click
        // listener; it is reached only after categories has been assigned.
        private void showPrelevements() {
            final ListView listView;
            final ListPrelevementsAdapter theme = new ListPrelevementsAdapter(AListComptesPrelevements.this, categories);
            listView = getMainListView();
            listView.setOnItemClickListener(AListComptesPrelevements.this);
            listView.setFocusable(true);
            listView.setAdapter(theme);
        }

    };

    @Override
    protected void onCreate(final Bundle b) {
        super.onCreate(b);
        // context must be set before fetchPrelevements and onStart use it.
        context = this;
        this.emptyMessageView = (TextView) findViewById(R.id.prelevement_message_empty);
        // Stays hidden unless a successful response comes back with no categories.
        emptyMessageView.setVisibility(View.GONE);

        this.fetchPrelevements();
    }

    private void fetchPrelevements() {
        // Without a session the user is sent to authentication with the "KToPrelevement" extra and
        // this screen finishes, so no request is made.
        if(authent.getSession() == null) {
            Toast.makeText(AListComptesPrelevements.this, getString(R.string.authentification_redirect)+ " vos prélevements", Toast.LENGTH_LONG).show();
            DialogUtils.startAuthWithExtra(this, "KToPrelevement");
            finish();
        }else if (HttpSoap.isNetworkAvailable(this)) {
            Tag.tracker.trackEvent("Affichage_Comptes_Prelevements", getApplicationContext());
            // Progress is shown before the thread starts so it is already up when any result
            // reaches the handler.
            showProgress(this);
            this.loadThread = new Thread(new Dialogue.thread_getPrelevements(handler, authent.getSession()));
            this.loadThread.start();
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
        // The title is set on every path, including the ones that finish or have no network.
        final TextView titre = (TextView) findViewById(R.id.titlebar);
        titre.setText(R.string.prelevement_home_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.prelevements_list;
    }

    // Bouton "Back" : casse le Thread et ferme l'écran
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Acts only on the first ACTION_DOWN of BACK, ignoring repeats and the release, and only
        // while the loader is alive; returning false leaves the key to normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                if (this.loadThread != null && this.loadThread.isAlive()) {
                    this.loadThread.interrupt();
                    dismissProgress();
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Items with ids 0 (home) and 1 (connect/disconnect) are added in this order, which
        // onPrepareOptionsMenu relies on when it calls getItem(0) and getItem(1).
        menu.add(0, 0, 0, this.getString(R.string.menu_button_home));
        menu.add(0, 1, 0, this.getString(R.string.menu_button_connect));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Only the title of item 1 follows the session state; both branches set the same icon.
        if(Singleton.getInstance().getAuthent().getSession() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));
        }
        menu.getItem(0).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_accueil));
        menu.getItem(0).setTitle(getString(R.string.menu_button_home));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Item 1 logs out when a session exists and opens authentication otherwise; item 0 opens
        // the dashboard, and CLEAR_TOP removes activities above an existing dashboard instance.
        if(item.getItemId() == 1) {
            if(Singleton.getInstance().getAuthent().getSession() != null) {
                logout();
            } else {
                startActivity(new Intent(this, AAuthent.class));
            }
        } else if(item.getItemId() == 0){
            final Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gestion de la sélection d'un item, ouvre les prélèvements de la catégorie sélectionnée
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked.
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AListPrelevements.class);
        // The category at the tapped position goes in as a serializable extra under
        // "KListPrelevements", the key AListPrelevements reads.
        intent.putExtra("KListPrelevements", categories.get(position));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While Constants.enabledCopy is set, A4S in-app display is locked from onStart until
        // onStop unlocks it.
        if(Constants.enabledCopy){
            A4S.get(context).setInAppDisplayLocked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(Constants.enabledCopy){
            A4S.get(context).setInAppDisplayLocked(false);
        }
    }

}
