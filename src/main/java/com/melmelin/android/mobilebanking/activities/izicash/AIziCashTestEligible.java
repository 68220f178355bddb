/*
 * Decides which IziCash path a signed-in subscriber takes. onCreate fills the presentation texts
 * and redirects to authentication when there is no session. Otherwise it sets the panels from a
 * subscriber number cached in preferences and starts a background thread_getInitIzi request, whose
 * answer arrives in initIziHandler. That handler sets the shared eligible and activeService flags,
 * updates the cache and may move straight on to AIziCashEnCours or AIziCashNouveau. The Continue
 * button reads the same flags to show the not-eligible or active-service panel, or to move on. The
 * conditions links fetch a URL for AIziCGUWebView, and the advisor buttons look for a number to
 * dial in initIzi, then in the client data, then in the client's agency, through a chain of
 * requests and handlers.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.List;

/**
 * Activité qui teste l'éligibilité au service IziCash et affiche les conditions d'abonnement.
 */
public class AIziCashTestEligible extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * eligible starts from the preference cache in onCreate and is then overwritten by
     * initIziHandler; activeService becomes true only when the init answer carries a return code
     * other than "0000".
     */
    private boolean eligible = false;
    private boolean activeService = false;
    private RelativeLayout eligibleLayout;
    private RelativeLayout notEligibleLayout;
    private RelativeLayout activeServiceLayout;
    /**
     * Holds the last init or parameters request thread, so onKey can interrupt it.
     */
    private Thread loadingThread;
    private InitIzi initIzi;

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs on the UI thread and may change views; the worker passes its
     * result under "KInitIzi".
     */
    private Handler initIziHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            initIzi = (InitIzi) bundle.getSerializable("KInitIzi");
            if (initIzi != null) {
                if (initIzi.getCodeRetour() != null) {
                    if (initIzi.getCodeRetour().equalsIgnoreCase("0000")) {
                        if (initIzi.isEligible()) {
                            // This is a first eligible answer for a subscriber not matched in the
                            // cache: the presentation panel is shown, the number is cached, and
                            // the user moves on with Continue. When the cache already matched, the
                            // else branch skips the presentation. It opens AIziCashEnCours if
                            // getCodeEtatTransaction is true, AIziCashNouveau otherwise.
                            if (!eligible) {
                                eligibleLayout.setVisibility(View.VISIBLE);
                                preferences.edit().putString("KNumAbonneEligible", authent.getNumAbonne()).commit();
                                eligible = true;
                            } else {
                                preferences.edit().putString("KNumAbonneEligible", authent.getNumAbonne()).commit();
                                eligible = true;
                                if (initIzi.getCodeEtatTransaction()) {
                                    Intent appel = new Intent(AIziCashTestEligible.this, AIziCashEnCours.class);
                                    appel.putExtra("KInitIzi", initIzi);
                                    startActivity(appel);
                                } else {
                                    Intent appel = new Intent(AIziCashTestEligible.this, AIziCashNouveau.class);
                                    appel.putExtra("KInitIzi", initIzi);
                                    startActivity(appel);
                                }
                            }
                        } else {
                            // A non-eligible answer replaces the cached subscriber number with a
                            // single space and clears eligible, so Continue then shows the
                            // not-eligible panel.
                            preferences.edit().putString("KNumAbonneEligible", " ").commit();
                            eligible = false;
                            eligibleLayout.setVisibility(View.VISIBLE);
                            notEligibleLayout.setVisibility(View.GONE);
                        }
                    } else { // Service actif
                        // With activeService set, a later Continue shows the active-service panel
                        // instead of moving on.
                        eligibleLayout.setVisibility(View.VISIBLE);
                        activeServiceLayout.setVisibility(View.GONE);
                        activeService = true;
                    }
                } else {
                    // A missing return code, like a missing answer below, ends the screen after a
                    // technical-error toast and a tracking tag.
                    Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.technical_error), Toast.LENGTH_LONG);
                    toast.show();
                    Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.technical_error), Toast.LENGTH_LONG);
                toast.show();
                Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
            // Runs after every branch, including those that just called finish or startActivity.
            hideProgress();
        }
    };

    @Override
    public void onClick(View v) {
        Intent appel;
        switch (v.getId()) {
        // Both conditions links run the same parameters request with key "URL_IZICASH" and the
        // establishment code. The progress dialog gets this activity as key listener, so Back is
        // routed to onKey, and paramsHandler opens the result.
        case R.id.izi_lien_conditions_not_eligible: {
            showProgress((DialogInterface.OnKeyListener) this, 100, false);
            loadingThread = new Thread(new Dialogue.thread_getParams(paramsHandler, "URL_IZICASH", Singleton.getInstance().getAuthent().getCodeEtablissement()));
            loadingThread.start();
            break;
        }
        case R.id.izi_lien_conditions_active_service: {
            showProgress((DialogInterface.OnKeyListener) this, 100, false);
            loadingThread = new Thread(new Dialogue.thread_getParams(paramsHandler, "URL_IZICASH", Singleton.getInstance().getAuthent().getCodeEtablissement()));
            loadingThread.start();
            break;
        }
        case R.id.izi_bouton_appel_cons_not_eligible: {
            // A null advisor number is replaced by a single space. Its length of 1 fails the
            // length > 2 test, so the client information request is started and its answer goes to
            // infoClientHandler.
            if (initIzi.getTelephoneConseiller() == null) {
                initIzi.setTelephoneConseiller(" ");
            }
            if (initIzi.getTelephoneConseiller().length() > 2) {
                LaunchEventsUtils.dialNumber(this, initIzi.getTelephoneConseiller());
            } else {
                showProgress(this);
                new Thread(new Dialogue.thread_getInfoClient(infoClientHandler, authent)).start();
            }
            break;
        }
        case R.id.izi_bouton_appel_cons_active_service: {
            // Same sequence as the not-eligible advisor button above.
            if (initIzi.getTelephoneConseiller() == null) {
                initIzi.setTelephoneConseiller(" ");
            }
            if (initIzi.getTelephoneConseiller().length() > 2) {
                LaunchEventsUtils.dialNumber(this, initIzi.getTelephoneConseiller());
            } else {
                showProgress(this);
                new Thread(new Dialogue.thread_getInfoClient(infoClientHandler, authent)).start();
            }
            break;
        }
        case R.id.izi_bouton_continuer: {
            Tag.instance.send("Retrait_SMS_Clic_Continuer", context);
            // activeService takes precedence over eligible, so with both true the active-service
            // panel is shown. Only an eligible subscriber without an active service moves on: to
            // AIziCashEnCours when getCodeEtatTransaction is true, otherwise to AIziCashNouveau.
            if (!eligible || activeService) {
                if (activeService) {
                    eligibleLayout.setVisibility(View.GONE);
                    activeServiceLayout.setVisibility(View.VISIBLE);
                } else {
                    eligibleLayout.setVisibility(View.GONE);
                    notEligibleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (initIzi.getCodeEtatTransaction()) {
                    appel = new Intent(AIziCashTestEligible.this, AIziCashEnCours.class);
                    appel.putExtra("KInitIzi", initIzi);
                    startActivity(appel);
                } else {
                    appel = new Intent(AIziCashTestEligible.this, AIziCashNouveau.class);
                    appel.putExtra("KInitIzi", initIzi);
                    startActivity(appel);
                }
            }
            break;
        }
        default:
            // Any other view id only logs a debug message.
            Log.d("AIziCashTestEligible", "composant inconnu");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titlebar = findViewById(R.id.titlebar);
        titlebar.setText(getString(R.string.izi_title));
        eligibleLayout = findViewById(R.id.izi_relativelayout_eligible);
        notEligibleLayout = findViewById(R.id.izi_relativelayout_not_eligible);
        activeServiceLayout = findViewById(R.id.izi_relativelayout_active_service);
        findViewById(R.id.izi_bouton_continuer).setOnClickListener(this);
        // on masque les écrans
        eligibleLayout.setVisibility(View.GONE);
        notEligibleLayout.setVisibility(View.GONE);
        // colorRed is the resolved color int and is written into the font tags below as its
        // decimal text.
        int colorRed = ResourcesCompat.getColor(getResources(), R.color.rouge, null);
        // 1er informations
        String intro1 = "<font color='" + colorRed + "'>effectuer un retrait d'espèces sans carte bancaire</font>";
        TextView textviewpratique1 = findViewById(R.id.izi_txt_pratique1);
        textviewpratique1.setText(StringUtils.toSpanned(String.format(getString(R.string.izi_lib_pratique1), intro1)));
        // 2eme informations
        TextView textviewbenef2 = findViewById(R.id.izi_txt_benef2);
        textviewbenef2.setText(StringUtils.toSpanned(getString(R.string.izi_lib_benef2)));
        // 3eme information
        TextView textviewbenef3 = findViewById(R.id.izi_txt_benef3);
        textviewbenef3.setText(StringUtils.toSpanned("<i>" + getString(R.string.izi_lib_benef3) + "</i>"));
        TextView textviewactiv_service1 = findViewById(R.id.izi_txt_active_service);
        textviewactiv_service1.setText(getString(R.string.izi_lib_activ_service1));
        // 4eme information
        String intro2 = "<font color='" + colorRed + "'>N'oubliez pas votre code secret,</font>";
        TextView textviewactiv_service2 = findViewById(R.id.izi_txt_dont_forget);
        textviewactiv_service2.setText(StringUtils.toSpanned(String.format(getString(R.string.izi_lib_dont_forget), intro2)));

        // Without a session id the user is sent to authentication with the "KToIZICASH" extra and
        // this screen is finished, so no init request is made.
        if (authent.getIdSession() == null) {
            Toast toast = Toast.makeText(this, getString(R.string.authentification_redirect) + " vos retraits SMS", Toast.LENGTH_LONG);
            toast.show();
            DialogUtils.startAuthWithExtra(this, "KToIZICASH");
            finish();
        } else {
            // Éligibilité
            String eligibilityPrefString = preferences.getString("KNumAbonneEligible", "");
            // The cache test is String.contains, so it passes whenever the stored value includes
            // the subscriber number. A match hides both panels until initIziHandler decides;
            // otherwise the presentation panel is shown straight away.
            if (eligibilityPrefString.contains(this.authent.getNumAbonne())) {
                this.eligible = true;
                eligibleLayout.setVisibility(View.GONE);
                notEligibleLayout.setVisibility(View.GONE);
            } else {
                this.eligible = false;
                eligibleLayout.setVisibility(View.VISIBLE);
                notEligibleLayout.setVisibility(View.GONE);
            }

            // With no network only a dialog is shown and no request is started, so the panels keep
            // the state chosen from the cache.
            if (HttpSoap.isNetworkAvailable(this)) {
                showProgress(this);
                Tag.instance.send("Affichage_Retrait_SMS", context);
                loadingThread = new Thread(new Dialogue.thread_getInitIzi(initIziHandler, authent.getSessionId()));
                loadingThread.start();
            } else {
                DialogUtils.showNoNetwork(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.universal_menu, menu);
        return true;
    }

    /**
     * Second step of the advisor call. With return code "0000", a number longer than two
     * characters is dialled at once. A shorter or null number starts an agency lookup by
     * getIdAgPri, which leaves the progress dialog up until searchHandler hides it.
     */
    private Handler infoClientHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            InfoClient infoClient = (InfoClient) bundle.getSerializable("KInfoClient");
            if (infoClient != null) {
                if (infoClient.getCodeRetour().equalsIgnoreCase("0000")) {
                    if (infoClient.getTel() != null) {
                        if (infoClient.getTel().length() > 2) {
                            hideProgress();
                            LaunchEventsUtils.dialNumber(AIziCashTestEligible.this, infoClient.getTel());
                        } else {
                            new Thread(new Dialogue.thread_getAgences(searchHandler, infoClient.getIdAgPri(), Constantes.TypeRequeteAgences.AGENCEID, authent, getString(R.string.app_name), getString(R.string.url_geoloc))).start();
                        }
                    } else {
                        new Thread(new Dialogue.thread_getAgences(searchHandler, infoClient.getIdAgPri(), Constantes.TypeRequeteAgences.AGENCEID, authent, getString(R.string.app_name), getString(R.string.url_geoloc))).start();
                    }
                } else {
                    hideProgress();
                    // Other codes hide progress first: "8888" shows the timeout message and
                    // finishes, 9998 calls startPulsar, and anything else shows the server label
                    // and finishes.
                    if (infoClient.getCodeRetour().equalsIgnoreCase("8888")) {
                        Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.error_timeout), Toast.LENGTH_LONG);
                        toast.show();
                        Tag.instance.send("Affichage_popup_Temps_de_serveur_trop_long", context);
                        finish();
                    } else if (Integer.parseInt(infoClient.getCodeRetour()) == 9998) {
                        startPulsar();
                    } else {
                        Toast toast = Toast.makeText(AIziCashTestEligible.this, infoClient.getLibelleRetour(), Toast.LENGTH_LONG);
                        toast.show();
                        finish();
                    }
                }
            } else {
                Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.technical_error), Toast.LENGTH_LONG);
                toast.show();
                Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };

    /**
     * Last step of the advisor call: progress is hidden first, then only the first agency in the
     * results is used. A missing, null or too short phone gives a toast but keeps the screen open,
     * while a missing result list or answer finishes it.
     */
    private Handler searchHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Search search = (Search) bundle.getSerializable("KSEARCH");
            hideProgress();
            if (search != null) {
                if (search.getResultats() != null) {
                    List<SearchItem> list = search.getResultats();
                    SearchItem currentSearchItem = list.isEmpty() ? null : list.get(0);

                    if (currentSearchItem != null && currentSearchItem.getTelephone() != null) {
                        if (currentSearchItem.getTelephone().length() > 2) {
                            LaunchEventsUtils.dialNumber(AIziCashTestEligible.this, currentSearchItem.getTelephone());
                        } else {
                            Toast toast = Toast.makeText(AIziCashTestEligible.this, "N° Tel Agence non renseignée ", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(AIziCashTestEligible.this, "N° Tel Agence non renseignée ", Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.technical_error), Toast.LENGTH_LONG);
                    toast.show();
                    Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.technical_error), Toast.LENGTH_LONG);
                toast.show();
                Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };

    /**
     * Acts only on the first Back key-down while the progress dialog listens. If the stored
     * loading thread is still alive, it is interrupted and the activity is finished. Returning
     * false in every case leaves the key unconsumed, so the dialog still handles it too.
     */
    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getRepeatCount() == 0) {
                    if (loadingThread != null) {
                        if (loadingThread.isAlive()) {
                            loadingThread.interrupt();
                            showProgress((DialogInterface.OnKeyListener) this, 100, false);
                            finish();
                        }
                    }
                }
            }
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same handling as in AIziCashRecap: the disconnect item opens authentication without a
        // session or closes the menu with one, and the home item reopens the dashboard.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getIdSession() == null) {
                Intent intent = new Intent(this, AAuthent.class);
                startActivity(intent);
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            // An existing dashboard instance is reused and the activities above it are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels item index 1 as connect or disconnect from the session id, with the same icon
        // either way.
        if (Singleton.getInstance().getAuthent().getIdSession() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(context, R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(context, R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On "0000" the "URL" entry of the returned map is converted with toString and passed to
     * AIziCGUWebView as "KUrlIzi". Unlike the other handlers, an error label or a null answer only
     * shows a toast and keeps this screen open, and 9998 calls startPulsar.
     */
    private Handler paramsHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Params params = (Params) bundle.getSerializable("KParams");
            hideProgress();
            if (params != null) {
                if (params.getCodeRetour().equalsIgnoreCase("0000")) {
                    String url = params.getParams().get("URL").toString();
                    Intent intent = new Intent(AIziCashTestEligible.this, AIziCGUWebView.class);
                    intent.putExtra("KUrlIzi", url);
                    startActivity(intent);
                } else if (Integer.parseInt(params.getCodeRetour()) == 9998) {
                    startPulsar();
                } else {
                    Toast toast = Toast.makeText(AIziCashTestEligible.this, params.getLibelleRetour(), Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(AIziCashTestEligible.this, getString(R.string.technical_error), Toast.LENGTH_LONG);
                toast.show();
                Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.izi_eligible;
    }

}
