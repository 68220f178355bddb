/*
 * Confirms a permanent-credit financing request by showing values the previous screen put in the
 * intent, then returns to the refreshed credit screen. onCreate needs authent, a network and both
 * "KItemSynthese" and "KItemCreditPerm". initFromExtras then reads the account and credit and
 * calls bindViews, which fills labels, optional amounts, contact parameters and an HTML legal
 * notice. The bt_finance_termine button reloads the account synthesis on syncThread.
 * syntheseHandler picks the account with the same RIB from the fresh list and reopens
 * ACreditPermanent with it, clearing the activities above. Back on the progress dialog interrupts
 * that thread and closes the screen.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACreditPermanentAccuse extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    private CompteInterneSynt compteSynthese;
    /**
     * Stays empty for product codes other than CDCT and CTEO.
     */
    private String creditLabel = "";
    private CreditPermanent creditPermanent;

    /**
     * Set from "KTelContactCreditPerm" when present; stays null otherwise.
     */
    ParamAppelTelephone phoneParams;


    @Override
    public int getLayoutResId() {
        return R.layout.creditpermanent_accuse;
    }

    boolean loaded = false;
    /**
     * The synthesis reload started by bt_finance_termine; onKey interrupts it if it is still
     * running.
     */
    private Thread syncThread;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView titleBar = (TextView) findViewById(R.id.titlebar);
        titleBar.setText(R.string.credit_perm_title);



        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            this.finish();
        }else {
             // Extras are read before the network check but used only when the network is
             // available; otherwise only a toast is shown and the screen stays open.
             final Bundle extras = getIntent().getExtras();
            if (HttpSoap.isNetworkAvailable(this)) {
                // Both keys must be present; their values are checked later, and only the account
                // is checked for null.
                if ((extras != null) && extras.containsKey("KItemSynthese") && extras.containsKey("KItemCreditPerm")) {
                    initFromExtras(extras);

                } else {
                    Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", this.context);
                    this.finish();
                }
            } else {
                DialogUtils.showNoConnectionToast(this);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);

        return true;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Only the first key-down of Back acts, and only while syncThread is alive: it interrupts
        // the thread, hides the progress and closes the screen. Returning false lets the dialog
        // handle the key too.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    if ((this.syncThread != null) && this.syncThread.isAlive()) {
                        this.syncThread.interrupt();
                        this.hideProgress();
                        this.finish();
                    }



                }

                break;

            default:
                break;

            }
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // With no session this item opens the login screen; with a session it hides the keyboard
        // and closes the menu. Every item then goes to the superclass.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                this.hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            final Intent intent = new Intent(this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The item at index 1 gets the connect or disconnect title depending on the session, and
        // its icon is the same drawable in both cases. The universal menu must have at least two
        // items.
        if (Singleton.getInstance().getAuthent().getSession() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));

        }

        return super.onPrepareOptionsMenu(menu);
    }


      private void initFromExtras(final Bundle extras) {

             //recuperer les donnees ...
           this.compteSynthese = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
           this.creditPermanent = (CreditPermanent) extras.getSerializable("KItemCreditPerm");

          // A null account reports a technical error and closes the screen before any view is
          // bound.
          if (this.compteSynthese != null) {

              bindViews(extras);
           } else {
               Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
              Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", this.context);
              this.finish();
             }


      }


    private void bindViews(final Bundle extras) {
        // setCreditLabel must run before the header is built, since the header text uses
        // creditLabel.
        setCreditLabel();
        setMensualiteLabel(extras);


        ((TextView) findViewById(R.id.credit_perm_info_header)).setText(this.creditLabel + " " + (this.compteSynthese.getNumeroCompteReduit()));

        ((Button) findViewById(R.id.bt_finance_termine)).setOnClickListener(this);

        ((Button) findViewById(R.id.bt_finance_contact)).setOnClickListener(this);

        ((Button) findViewById(R.id.bt_retour_recap)).setOnClickListener(this);


        // Each optional text extra overwrites its view only when its key is present; otherwise the
        // layout text stays. The keys must match exactly those used by the sending screen,
        // including "KMLibontantCreditPerm".
        if (extras.containsKey("KLibDemandeCreditPerm")) {
            ((TextView) findViewById(R.id.credit_perm_finance_accuse)).setText(extras.getString("KLibDemandeCreditPerm"));
        }


        if (extras.containsKey("KMLibontantCreditPerm")) {
            ((TextView) findViewById(R.id.credit_perm_montant_accuse)).setText(extras.getString("KMLibontantCreditPerm"));
        }

        if (extras.containsKey("KLibMtDispoCreditPerm")) {
            ((TextView) findViewById(R.id.credit_perm_dispo)).setText(extras.getString("KLibMtDispoCreditPerm"));
        }

        ((TextView) findViewById(R.id.mt_maxi)).setText(Dialogue.formatAmount("C",this.creditPermanent.getMontantMaximum(),false));
        if (extras.containsKey("KLibMlMensCreditPerm")) {
            ((TextView) findViewById(R.id.mt_mens_new)).setText(extras.getString("KLibMlMensCreditPerm"));
        }


        if (extras.containsKey("KTelContactCreditPerm")) {

            this.phoneParams = (ParamAppelTelephone) extras.getSerializable("KTelContactCreditPerm");
        }

        if (extras.containsKey("KMentionsLegalesCreditPerm")) {
            // charger les mentions legales + les urls => load data as html + urls
            final String mentionsLegales = extras.getString("KMentionsLegalesCreditPerm");
            final WebView wv = (WebView) findViewById(R.id.mentions_legales_finance_accuse);
            // The stored fragment is wrapped in html and body tags and loaded with no base URL.
            // The WebView is made non-focusable so it does not take focus from the buttons.
            wv.loadDataWithBaseURL(null, "<html><body>" + mentionsLegales + "</body></html>", "text/html", "UTF-8", null);
            wv.setFocusable(false);
        }


    }

    private void setMensualiteLabel(final Bundle extras) {
        // Only the presence of "ItemDTSCreditPerm" matters, not its value; it picks both the label
        // text and the tag event.
        if (extras.containsKey("ItemDTSCreditPerm")) {
            ((TextView) findViewById(R.id.lib_mens_new)).setText(getString(R.string.credit_perm_mt_mens_new_dts));
            Tag.Companion.sendEvent("CreditRenFinancementDtsEffectue", this.context);
        } else {
            ((TextView) findViewById(R.id.lib_mens_new)).setText(getString(R.string.credit_perm_mt_mens_new));
            Tag.Companion.sendEvent("CreditRenFinancementEffectue", this.context);
        }
    }

    private void setCreditLabel() {
        if (this.compteSynthese.getCodeProduit().equalsIgnoreCase("CDCT")) {
            this.creditLabel = getString(R.string.credit_perm_lib_izicarte);
        } else if (this.compteSynthese.getCodeProduit().equalsIgnoreCase("CTEO")) {
            this.creditLabel = getString(R.string.credit_perm_lib_teoz);
        }
    }

    @Override
    public void onClick(final View v) {

        final int id = v.getId();

        // Without a network no progress is shown and no thread starts, only a toast.
        if (id == R.id.bt_finance_termine) {
            if (HttpSoap.isNetworkAvailable(this)) {
                this.showProgress(this);
                this.syncThread = new Thread(new Dialogue.thread_getSynthese(this.syntheseHandler, this.authent));
                this.syncThread.start();


            } else {
                DialogUtils.showNoConnectionToast(this);
            }

        }else if (id == R.id.bt_finance_contact) {

            openCreditPermanentContact();

        }else if (id == R.id.bt_retour_recap) {
            // Shows the recap block again and hides the legal notice block.
            findViewById(R.id.credit_perm_layout_recap).setVisibility(View.VISIBLE);
            findViewById(R.id.credit_perm_layout_mentions).setVisibility(View.GONE);
        }
    }


    // -------handler pour recuperer la resultatSynthese -------------------------------------------------------------------------

    private Handler syntheseHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {

            // Created with Handler() while the activity is built, so it runs on the UI thread and
            // may start activities and touch views.
            final Bundle bundle = msg.getData();
            final ComptesSynthese comptesSynt = (ComptesSynthese) bundle.getSerializable("KSynthese");

            // --------- recuperer la ressource synthese Serializable---------------
            if (comptesSynt != null) {
                if (comptesSynt.getResultat().equalsIgnoreCase("0000")) {

                    // The closed-account check receives the full fresh list before the matching
                    // account is looked up.
                    ACreditPermanentAccuse.this.checkClosedAccounts(comptesSynt.getListeComptes());

                    CompteInterneSynt cis = null;
                    // Accounts with a null RIB are skipped, and the first case-insensitive RIB
                    // match wins. If none matches, cis stays null and is still sent, so
                    // ACreditPermanent then takes its null-account branch and closes.
                    for (final CompteInterneSynt ciS : comptesSynt.getListeComptes()) {
                        if (ciS.getNumeroRib() != null) {
                            if (ciS.getNumeroRib()
                                    .equalsIgnoreCase(ACreditPermanentAccuse.this.compteSynthese.getNumeroRib())) {
                                cis = ciS;
                                break;

                            }
                        }
                    }
                    final Intent intent = new Intent(ACreditPermanentAccuse.this, ACreditPermanent.class);
                    intent.putExtra("IWANT_RED_ARROW_BACK", true);
                    intent.putExtra("KItemSynthese", cis);
                    // If ACreditPermanent is already in the task, the activities above it, this
                    // screen among them, are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // A result other than "0000" and a null synthesis both report a technical
                    // error and close the screen.
                    Toast.makeText(ACreditPermanentAccuse.this, getString(R.string.technical_error), Toast.LENGTH_LONG)
                            .show();
                    Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", ACreditPermanentAccuse.this.context);
                    ACreditPermanentAccuse.this.finish();
                }
            } else {
                Toast.makeText(ACreditPermanentAccuse.this, getString(R.string.technical_error), Toast.LENGTH_LONG)
                        .show();
                Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", ACreditPermanentAccuse.this.context);
                ACreditPermanentAccuse.this.finish();
            }
            // Progress is hidden after every branch, including those that finish the activity.
            ACreditPermanentAccuse.this.hideProgress();
        }
    };

}
