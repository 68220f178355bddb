/*
 * Serves as the landing screen for the international card option and routes the client according
 * to a server eligibility answer. onCreate checks the inherited session, shows a loader and calls
 * initLayout, which starts a background thread whose reply reaches eligibilityHandler. That
 * handler shows one of four outcomes: the not-subscribed panel, a list of subscribed accounts, a
 * direct jump to the counters screen when exactly one account is subscribed, or a not-eligible
 * notice. The contact button fetches client info on another thread. clientInfoHandler then dials
 * the agency number itself or falls back to an agency lookup, whose result agencyHandler dials.
 * The subscribe button reads the eligibility field, so it depends on eligibilityHandler having
 * already run.
 */
package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.commons.log.Analytics;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.io.Serializable;
import java.util.HashMap;

import timber.log.Timber;

public class ACbOptIntAccueil extends AbstractSimpleActivity implements
        View.OnClickListener {

    /**
     * Hidden by initLayout and shown only when the client is eligible but not yet subscribed.
     */
    private LinearLayout notSubscribedLayout;

    /**
     * Hidden by initLayout and shown when more than one account is subscribed.
     */
    private ScrollView subscribedScroll;

    /**
     * Receives one inflated row per subscribed account from addEligibleAccount.
     */
    protected LinearLayout subscribedContainer;

    /**
     * Holds the row currently being filled. eligibilityHandler inflates a fresh one before each
     * addEligibleAccount call, and that method reads it.
     */
    protected View accountItemView;

    /**
     * Stays null until eligibilityHandler runs. The subscribe branch of onClick dereferences it.
     */
    private OIEligibilite eligibility;

    public void initLayout() {
        // Without a network a dialog is shown and no request is started.
        if (HttpSoap.isNetworkAvailable(this)) {
            notSubscribedLayout = ((LinearLayout) this
                    .findViewById(R.id.opt_int_acc_non_sous));
            subscribedScroll = ((ScrollView) this
                    .findViewById(R.id.opt_int_acc_sous_pres));
            subscribedScroll.setVisibility(View.GONE);
            notSubscribedLayout.setVisibility(View.GONE);
            subscribedContainer = ((LinearLayout) this
                    .findViewById(R.id.opt_int_acc_sous_ScrollView));

            // The worker thread posts its OIEligibilite reply to eligibilityHandler, which was
            // created on the main thread, so the views can be updated there.
            new Thread(new Dialogue.thread_OIEligibilite(eligibilityHandler,
                    "", authent.getSessionID())).start();
        } else {
            DialogUtils.showNoNetworkDialog(this);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Contact the agency by phone
            case R.id.opt_int_acc_non_btn:
                // This loader is hidden by agencyHandler or by the error branches of
                // clientInfoHandler.
                showLoader();
                new Thread(new Dialogue.thread_getInfoClient(
                        clientInfoHandler, authent)).start();
                break;

            // Not subscribed yet: start the subscription
            case R.id.opt_int_acc_non_sous_btn:
                // Several eligible accounts
                if (eligibility.getComptesEligibles().size() > 1) {

                    Intent intent = new Intent(this, ACbOptIntSousComptes.class);
                    intent.putExtra("KOIEligibilite", eligibility);
                    startActivity(intent);
                    // Single eligible account
                } else {

                    Intent intent1 = new Intent(context,
                            ACbOptIntFormules.class);
                    intent1.putExtra("KOIEligibilite", eligibility);
                    intent1.putExtra("KOICompteSupport",
                            (Serializable) eligibility.getComptesEligibles().get(0));
                    context.startActivity(intent1);
                }
                break;

            default:
                Log.d("id", "onClick > id inconnu");
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the Intents and tracking calls in the handlers use this field.
        context = this;
        ((TextView) findViewById(R.id.titlebar))
                .setText(R.string.option_internationale);
        findViewById(R.id.opt_int_acc_non_sous_img).setBackground(
                ContextCompat.getDrawable(context, R.drawable.ic_illustration_option_internationale));
        // A null authent means no session, so the activity closes behind a disconnected dialog
        // before it makes any request.
        if (authent == null) {
            DialogUtils.showDisconnectedDialog(this);
            finish();
        } else {
            showLoader();
            initLayout();
        }
    }

    @Override
    protected void onResume() {
        // Repeats the session check, so coming back to this screen after the session was lost
        // closes it.
        if (authent == null) {
            DialogUtils.showDisconnectedDialog(this);
            finish();
        }
        super.onResume();
    }

    /**
     * Fills the row currently held in accountItemView. A tap on that row opens the counters screen
     * for this account together with the full eligibility.
     */
    public void addEligibleAccount(final OICompteEligible eligible) {

        TextView libelle = (TextView) accountItemView
                .findViewById(R.id.oi_cpt_elig_libelle);
        TextView titulaire = (TextView) accountItemView
                .findViewById(R.id.oi_cpt_elig_titulaire);
        TextView numero = (TextView) accountItemView
                .findViewById(R.id.oi_cpt_elig_numero);

        libelle.setText(eligible.getLibelle());
        titulaire.setText(eligible.getTitulaire());
        numero.setText(eligible.getNumero());

        accountItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eligible != null) {
                    Intent intent = new Intent(context,
                            ACbOptIntCompteurs.class);
                    intent.putExtra("KOIEligibilite", eligibility);
                    intent.putExtra("KOICompteSupport", eligible);
                    context.startActivity(intent);
                }
            }
        });

        // A view can only have one parent, which is why each call needs a freshly inflated row.
        subscribedContainer.addView(accountItemView);
    }

    private Handler eligibilityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle params = msg.getData();
            eligibility = (OIEligibilite) params.getSerializable("KOIEligibilite");
            // The response must pass all of these: return code "0000", an active client and
            // eligibility. If any of them fails, only the not-eligible notice is shown.
            if (eligibility != null && eligibility.getCodeRetour().equalsIgnoreCase("0000") && eligibility.getClientStatus().isActive() && eligibility.isEligible()) {
                if (eligibility.isSubscribed()) {
                    // Example: three subscribed accounts fill the format string with "trois"
                    // before the list is shown.
                    if (eligibility.getComptesSouscrits().size() > 1) {

                        notSubscribedLayout.setVisibility(View.GONE);

                        ((TextView) findViewById(R.id.opt_int_acc_sous_libelle)).setText(
                                String.format(
                                        getString(R.string.oi_libelle_accueil_souscrit),
                                        toFrenchNumber(eligibility
                                                .getComptesSouscrits().size())));
                        subscribedScroll.setVisibility(View.VISIBLE);

                        // Goes through every eligible account but adds a row only for the
                        // subscribed ones. Each row is inflated without a parent so addView can
                        // attach it.
                        for (OICompteEligible compte : eligibility
                                .getComptesEligibles()) {
                            accountItemView = View.inflate(
                                    ACbOptIntAccueil.this,
                                    R.layout.cb_opt_int_comptes_eligibles,
                                    null);
                            if (compte.isSubscribed())
                                addEligibleAccount(compte);
                        }


                    } else if (eligibility
                            .getComptesSouscrits().size() == 1) {
                        Intent intent = new Intent(context, ACbOptIntCompteurs.class);
                        intent.putExtra("KOIEligibilite", eligibility);
                        intent.putExtra("KOICompteSupport", (Serializable) eligibility.getComptesSouscrits().get(0));
                        // These flags clear the task, so this screen is replaced by the counters
                        // screen instead of staying behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else {
                        // The client is marked subscribed but the list is empty. This is logged,
                        // sent to Analytics with the count and the first session id, then the
                        // activity closes after an error toast.
                        Timber
                                .e("ACbOptIntAccueil.handlerOIEligibilite : client qui a souscrit mais la liste des comptes est vide");
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("errMsg",
                                "ACbOptIntAccueil.handlerOIEligibilite : client qui a souscrit mais la liste des comptes est vide");
                        data.put("lstCptSouscrits",
                                "nb="
                                        + eligibility
                                        .getComptesSouscrits()
                                        .size());
                        data.put("session", authent.getSessionID().get(0));
                        Analytics.getInstance().logEventWithParams("oiAccueil", data);

                        Toast.makeText(ACbOptIntAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                        Tag.instance.track("Affichage_popup_Requete_non_aboutie", context);
                        finish();
                    }
                } else {
                    notSubscribedLayout.setVisibility(View.VISIBLE);
                    subscribedScroll.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.opt_int_acc_non_eligible).setVisibility(
                        View.VISIBLE);
            }
            // Every branch ends here, so the loader started in onCreate goes away whatever the
            // outcome.
            hideProgress();
        }

        /**
         * Convert a numerical value into a french text value
         *
         * @param number 2 to 9 (other values return empty)
         */
        private String toFrenchNumber(int number) {
            // Example: 4 gives "quatre". It is only called when the count is above 1, and counts
            // of 10 or more give an empty string.
            String result = "";
            switch (number) {
                case 2:
                    result = "deux";
                    break;
                case 3:
                    result = "trois";
                    break;
                case 4:
                    result = "quatre";
                    break;
                case 5:
                    result = "cinq";
                    break;
                case 6:
                    result = "six";
                    break;
                case 7:
                    result = "sept";
                    break;
                case 8:
                    result = "huit";
                    break;
                case 9:
                    result = "neuf";
                    break;
                default:
            }
            return result;
        }
    };

    private Handler agencyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only the first search result is used. A missing or empty result list, or a null
            // search, closes the activity with a technical-error toast.
            Search result = (Search) msg.getData().getSerializable("KSEARCH");
            hideProgress();
            if (result != null) {
                if (result.getItems() != null && !result.getItems().isEmpty()) {
                    SearchItem agency = result
                            .getItems().get(0);
                    if (agency.getTelephone() != null) {
                        // A number of two characters or fewer counts as missing, and a toast is
                        // shown instead of dialling.
                        if (agency.getTelephone().length() > 2) {
                            LaunchEventsUtils.callPhone(
                                    ACbOptIntAccueil.this,
                                    agency.getTelephone());
                        } else {
                            Toast.makeText(
                                    ACbOptIntAccueil.this,
                                    "N° Tel Agence non renseignée ",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ACbOptIntAccueil.this,
                                "N° Tel Agence non renseignée ",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ACbOptIntAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.instance.track("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast.makeText(ACbOptIntAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.instance.track("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }

    };

    private Handler clientInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final InfoClient infosClient = (InfoClient) msg.getData().getSerializable("KInfoClient");
            if (infosClient != null) {
                // "0000" means success. A usable agency phone (more than 2 characters) is dialled
                // at once; otherwise the agency is looked up by its id and agencyHandler takes
                // over.
                if (infosClient.getCodeRetour().equalsIgnoreCase("0000")) {
                    if (infosClient.getTelephoneAgence() != null) {
                        if (infosClient.getTelephoneAgence().length() > 2) {
                            LaunchEventsUtils.callPhone(ACbOptIntAccueil.this, infosClient.getTelephoneAgence());
                        } else {
                            new Thread(new Dialogue.thread_getAgences(
                                    agencyHandler,
                                    infosClient
                                            .getAgenceId(),
                                    Constantes.TypeRequeteAgences.AGENCEID,
                                    authent,
                                    getString(R.string.app_name),
                                    getString(R.string.url_geoloc)))
                                    .start();
                        }
                    } else {
                        new Thread(new Dialogue.thread_getAgences(
                                agencyHandler, infosClient.getAgenceId(),
                                Constantes.TypeRequeteAgences.AGENCEID,
                                authent,
                                getString(R.string.app_name),
                                getString(R.string.url_geoloc))).start();
                    }

                } else {
                    hideProgress();
                    // "8888" shows the timeout message. Any other code shows the server's message,
                    // and 9998 also opens the disconnected dialog. Every non-success code ends
                    // with finish().
                    if (infosClient.getCodeRetour().equalsIgnoreCase("8888")) {
                        Toast.makeText(ACbOptIntAccueil.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
                        Tag.instance.track("Affichage_popup_Temps_de_serveur_trop_long", context);
                    } else {
                        Toast.makeText(ACbOptIntAccueil.this,
                                infosClient.getMessage(),
                                Toast.LENGTH_LONG).show();
                        if (Integer.parseInt(infosClient.getCodeRetour()) == 9998) {
                            DialogUtils.showDisconnectedDialog(ACbOptIntAccueil.this);
                            finish();
                        }
                    }
                    finish();
                }
            } else {
                Toast.makeText(ACbOptIntAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.instance.track("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };


    @Override
    public int getLayoutResId() {
        // The layout that holds every view id looked up in this activity.
        return R.layout.cb_opt_int_accueil;
    }
}
