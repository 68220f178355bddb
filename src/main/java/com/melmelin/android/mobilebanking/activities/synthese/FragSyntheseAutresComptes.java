/*
 * Builds a scrolling list of account blocks from the accounts passed in the fragment arguments.
 * Blocks are grouped under category headers, and a dated legal mention is added at the end. Each
 * block shows the balance and, for current accounts, the card outstanding totals and a
 * direct-debit entry. Clicks start background threads from Dialogue, which post their results to
 * the Handler fields; those handlers either open a detail activity or write into the clicked view.
 * Shared fields tie the steps together: detailView is the block being built, thread is the latest
 * request, and prelevementsView with prelevementsMontant caches the last direct-debit load.
 * onCreate must run before onCreateView, because it sets comptes, activity and authent.
 */
package com.melmelin.android.mobilebanking.activities.synthese;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.creditpermanent.ACreditPermanent;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursCBNew;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursDetailsNew;
import com.melmelin.android.mobilebanking.activities.historique.AHistorique;
import com.melmelin.android.mobilebanking.activities.titres.ATitresWebView;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.JetonTitre;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsByCompte;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorPrelevementsDetailDateDecroissant;
import com.melmelin.android.mobilebanking.features.assurancevie.AAssuranceVieListe;
import com.melmelin.android.mobilebanking.features.prelevementavenir.APrelevementAVenir;
import com.melmelin.android.mobilebanking.utils.CustomOnClickListenerWithTwoArgs;
import com.melmelin.android.mobilebanking.utils.CustomTextView;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

public class FragSyntheseAutresComptes extends Fragment {

    /**
     * Read from the "ListComptes" argument in onCreate and walked once, in order, by
     * populateAccounts.
     */
    private ArrayList<CompteInterneSynt> comptes;
    /**
     * Category code of the last header added. It starts at "." so the first account with a
     * category always gets a header, and fillEncoursSection reads it to decide whether a block is
     * a current account.
     */
    private String currentHeaderKey;
    /**
     * Stays null when the singleton session has no ID; fetchPrelevements then logs out instead of
     * sending a request.
     */
    protected Authent authent;
    /**
     * Log tag used when updating the direct-debit amount fails.
     */
    private static String TAG = FragSyntheseComptes.class.getSimpleName();
    /**
     * Previous-month card view, inflated again for each account in populateAccountBlock and filled
     * by setEncoursCbTotals.
     */
    private View encoursCbM1View;
    /**
     * Account whose card outstanding was last requested. encoursHandler forwards it to the next
     * screen and acts on no response while it is null.
     */
    private CompteInterneSynt selectedCompte;
    /**
     * Current-month card view, inflated again for each account and filled by setEncoursCbTotals or
     * fillEncoursCbSingle.
     */
    private View encoursCbView;
    /**
     * Fragment root; its wrapperElementsScrollView receives the headers, the account blocks and
     * the legal mention in that order.
     */
    private View mView;
    /**
     * Block of the account being built. It is reassigned for each account, so the setup methods
     * that read it must run before the next account is processed.
     */
    private View detailView;
    /**
     * Clicked direct-debit view whose amount is loading or loaded; prelevementsHandler writes the
     * total into it.
     */
    private View prelevementsView;
    /**
     * Direct debits from the last successful response, sorted by date, newest first.
     */
    private ArrayList<PrelevementDetail> prelevements;
    private View mentionLegalView;
    /**
     * Sum of the loaded direct-debit amounts; null means nothing is loaded yet for the view held
     * in prelevementsView.
     */
    private Long prelevementsMontant;
    /**
     * Host activity, used for the progress dialog, the loader, startPulsar and finish.
     */
    private AbstractSimpleActivity activity;
    /**
     * Latest background request; the back-key listeners interrupt it while it is alive.
     */
    private Thread thread;

    /**
     * The framework recreates fragments through a public no-argument constructor, so initial state
     * is set here rather than through parameters.
     */
    public FragSyntheseAutresComptes() {
        this.currentHeaderKey = ".";
        this.selectedCompte = null;
        this.prelevements  = null;
    }

    // Activite Handlers
    private Handler encoursHandler = new Handler() {
        // Reads an EnCoursCBEntetes stored under "KTabEncoursCb". On code "0000" it drops headers
        // that have no card number. If exactly one header is left, the details screen opens for it
        // directly; otherwise the list screen opens, including when no header is left. Example:
        // three headers, one with a null card number, leaves two, so AEnCoursCBNew opens with
        // both.
        @Override
        public void handleMessage(Message msg) {
            // On instancie la reponse
            EnCoursCBEntetes response = (EnCoursCBEntetes) msg.getData().getSerializable("KTabEncoursCb");

            // Hidden before the response is checked, so the dialog closes on every outcome,
            // including a null response, which triggers nothing else here.
            activity.hideProgress();
            if (response != null ) {
                // Bonne reponse du Serveur
                if (response.getCodeRetour().equalsIgnoreCase("0000")) {

                    ArrayList<EnCoursCBItemEntete> itemEntete = response.getListEnCoursCBItemEntete();
                    itemEntete = filterEntetes(itemEntete);
                    // A response that arrives with no account selected is ignored after filtering.
                    if (selectedCompte != null) {
                        if (itemEntete.size() == 1) {
                            Intent intent = new Intent( getContext(), AEnCoursDetailsNew.class);
                            intent.putExtra("KAuthent", authent);
                            intent.putExtra("KItemSynthese", selectedCompte);
                            intent.putExtra("KItemENCOURSCB", itemEntete.get(0));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent( getContext(), AEnCoursCBNew.class);
                            intent.putExtra("KItemSynthese", selectedCompte);
                            intent.putExtra("KListEnCours", itemEntete);
                            intent.putExtra("KAuthent", authent);
                            startActivity(intent);
                        }

                    }
                } else {
                    // Any code other than "0000" shows the label returned by the server.
                    Toast.makeText(activity, response.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private Handler titreHandler = new Handler() {

        // Handles the securities token stored under "KJetonTitre". "0000" opens ATitresWebView
        // with the token. Other codes go through Integer.parseInt, so they must be numeric; 9998
        // calls activity.startPulsar() and any other code shows the server label.
        @Override
        public void handleMessage(Message msg) {
            activity.hideLoader();

            // On instancie la reponse
            JetonTitre response = (JetonTitre) msg.getData().getSerializable("KJetonTitre");

            if (response != null) {
                if (response.getCodeRetour().equalsIgnoreCase("0000")) {
                    // On affiche le résultat dans une WebView
                    Intent intent = new Intent(getContext(), ATitresWebView.class);
                    intent.putExtra("KJetonTitre", response.getJeton());
                    startActivity(intent);
                } else if (Integer.parseInt(response.getCodeRetour()) == 9998) {
                    activity.startPulsar();
                } else {
                    Toast.makeText(getContext(), response.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            } else {
                // With no response at all, a technical error is shown, the event is tracked and
                // the host activity is closed.
                Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.instance.trackEvent("Affichage_popup_Requete_non_aboutie", getContext());
                activity.finish();
            }
        }
    };

    // Thread Handlers
    /**
     * Handler du thread de recuperation de la liste des prelevements.
     */
    private Handler prelevementsHandler = new Handler() {
        // Reads a PrelevementsByCompte stored under "KSPrelevementsByCompte". On success it sorts
        // the list, adds up the amounts as a Long and opens the upcoming list only when the total
        // is positive. It then writes the total into prelevementsView with sense "D", or "C" when
        // the total is zero. Example: amounts 1200 and 350 give 1550, which opens
        // APrelevementAVenir and shows the formatted 1550 in the negative colour.
        @Override
        public void handleMessage(Message msg) {

            // Closes the dialog opened by an earlier fetch; fetchPrelevements itself opens none.
            activity.hideProgress();

            // On instancie la reponse
            PrelevementsByCompte response = (PrelevementsByCompte) msg.getData().getSerializable(
                    "KSPrelevementsByCompte");

            // Si la reponse n'est pas null
            if (response != null) {
                // Bonne reponse du Serveur
                if (response.getCodeRetour().equalsIgnoreCase("0000")) {
                    // Stored in the fields so that a second tap on the same block can reopen the
                    // list through handlePrelevements without a new request.
                    prelevements = response.getPrelevementsAtt();
                    Collections.sort(prelevements, new ComparatorPrelevementsDetailDateDecroissant());
                    // Starting at 0 means an empty list gives a total of 0, which opens no screen
                    // and shows the amount with sense "C".
                    prelevementsMontant = Long.valueOf(0);
                    for (PrelevementDetail prelevement : prelevements) {
                        prelevementsMontant += prelevement.getMtPrelev();
                    }

                    if (prelevementsMontant > 0) {
                        Intent intent = new Intent( getContext(), APrelevementAVenir.class);
                        intent.putExtra("KPrlvAVenir", prelevements);
                        startActivity(intent);
                    }

                    // View lookups and the casts to CustomTextView happen here. Any exception is
                    // logged with TAG and the rest of the update is skipped.
                    try {
                        String codeSens = "D";
                        if (prelevementsMontant == 0) {
                            codeSens = "C";
                        }

                        // The amount is written for every total except exactly -1.
                        if (prelevementsMontant != -1) {
                            // Hides the spinner and shows the amount field that handlePrelevements
                            // switched around before the request.
                            prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                            prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);

                            ((TextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant))
                                    .setText(Dialogue.formatMontant(codeSens, (float) prelevementsMontant.longValue(), true));
                            ((CustomTextView) prelevementsView
                                    .findViewById(R.id.TextView_synthese_encoursprelevements_montant))
                                    .setTypeFace("ubuntu-Regular.ttf");
                            ((CustomTextView) prelevementsView
                                    .findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextSize(15);
                            ((TextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant))
                                    .setTextColor(ContextCompat.getColor(getContext(),
                                            R.color.color_solde_negatif));
                        }

                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                } else if (Integer.parseInt(response.getCodeRetour()) == 9998) {
                    activity.startPulsar();
                } else {
                    Toast.makeText(getContext(), response.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            } else {
                // A null response is treated like in titreHandler: error toast, tracked event and
                // the host activity is closed.
                Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.instance.trackEvent("Affichage_popup_Requete_non_aboutie", getContext());
                activity.finish();
            }
        }
    };

    /**
     * Walks the accounts in order and adds a header whenever the category differs, ignoring case,
     * from currentHeaderKey. "A" gets the current-accounts label, "B" the savings-book label, and
     * any other code the other-savings label, with the raw code stored as the key. Example:
     * categories A, A, B, C, D give headers before the first A, before B, before C and before D,
     * with C and D both using the other-savings label. The list must be grouped by category: A, B,
     * A would produce three headers.
     */
    private void populateAccounts() {
        for (CompteInterneSynt compte : comptes) {

            // Inflated on every pass but only added when the category changes.
            View headerView = View.inflate(activity, R.layout.synthese_comptes_bloc_header, null);
            // Must be assigned before populateAccountBlock, which reads and fills this field.
            detailView = View.inflate(activity, R.layout.synthese_other_comptes_bloc_detail, null);

            if ((compte.getCodeCategorieProduit() != null && !compte.getCodeCategorieProduit().equalsIgnoreCase(
                    currentHeaderKey)
                    && !currentHeaderKey.equals("autres"))) {

                if (compte.getCodeCategorieProduit().equalsIgnoreCase("A")) {
                    currentHeaderKey = "A";
                    ((TextView) headerView.findViewById(R.id.HeaderItem))
                            .setText(getContext().getString(R.string.synthese_entete_comptes_courants));
                } else if (compte.getCodeCategorieProduit().equalsIgnoreCase("B")) {
                    currentHeaderKey = "B";
                    ((TextView) headerView.findViewById(R.id.HeaderItem))
                            .setText(getContext().getString(R.string.synthese_entete_livrets));
                } else {
                    currentHeaderKey = compte.getCodeCategorieProduit();
                    ((TextView) headerView.findViewById(R.id.HeaderItem))
                            .setText(getContext().getString(R.string.synthese_entete_autres_epargnes));
                }
                ((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView))
                        .addView(headerView);
                populateAccountBlock(compte);
            } else {
                // Accounts with a null category get neither a header nor a block.
                if (compte.getCodeCategorieProduit() != null) {
                    populateAccountBlock(compte);
                }
            }
        }

        // Today's date, formatted with a two-digit day and the French month name, is inserted into
        // the legal mention text.
        Date maintenant = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH);
        String stringDate = formatter.format(maintenant);

        // Added after the loop so the mention always ends the list.
        mentionLegalView = View.inflate(activity, R.layout.synthese_mention_legal, null);
        ((TextView)mentionLegalView.findViewById(R.id.mention_legal_text)).setText(getString(R.string.synthese_mention_legal_text, stringDate));
        ((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView)).addView(mentionLegalView);
    }

    /**
     * Shows the loader and requests a securities token for the account's RIB with the session ID.
     * The result is posted to titreHandler on the handler's thread.
     */
    private void fetchJetonTitre(CompteInterneSynt compte) {
        // On affiche l'habillage de chargement
        activity.showLoader(true);

        // On lance le thread de la demande des comptes titres avec le numéro de compte titre comme paramètre
        thread = new Thread(new Dialogue.thread_getJetonTitre(titreHandler, authent.getSessionID(),
                compte.getNumeroRib()));
        // Replaces the previous reference held in thread.
        thread.start();
    }

    /**
     * Requests the card outstanding for the current month only: encoursM comes from the account
     * and encoursM1 is passed as null. The result goes to encoursHandler.
     */
    private void fetchEnCoursCb(CompteInterneSynt compte) {
        activity.showProgress(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first BACK key-down acts, because repeats are filtered out. If the
                // request is still running, it is interrupted, the dialog is closed and the host
                // activity finishes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                        activity.hideProgress();
                        activity.finish();
                    }
                }
                // Returning false leaves the key event to the dialog's normal handling.
                return false;
            }
        });

        // Stays null when the account has no current-month outstanding.
        CompteInterneEnCoursSynt encoursM = null;
        if (compte.getEncoursM() != null) {
            encoursM = compte.getEncoursM();
        }

        CompteInterneEnCoursSynt encoursM1 = null;

        // Must be set before the thread starts, because encoursHandler reads it when the response
        // arrives.
        selectedCompte = compte;

        // On execute le thread de la demande des encours CBs
        thread = new Thread(new Dialogue.thread_getEnCoursCB(encoursHandler, authent.getSessionID(),
                compte.getNumeroRib(), encoursM, encoursM1));
        thread.start();
    }

    /**
     * Mirrors fetchEnCoursCb for the previous month: encoursM1 comes from the account and encoursM
     * is passed as null.
     */
    private void fetchEnCoursCbM1(CompteInterneSynt compte) {
        activity.showProgress(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                        activity.hideProgress();
                        activity.finish();
                    }
                }
                return false;
            }
        });

        // Stays null when the account has no previous-month outstanding.
        CompteInterneEnCoursSynt encoursM1 = null;
        if (compte.getEncoursM1() != null) {
            encoursM1 = compte.getEncoursM1();
        }

        CompteInterneEnCoursSynt encoursM = null;
        // Set before the thread starts so encoursHandler can pass this account to the next screen.
        selectedCompte = compte;

        // On execute le thread de la demande des encours CBs
        thread = new Thread(new Dialogue.thread_getEnCoursCB(encoursHandler, authent.getSessionID(),
                compte.getNumeroRib(), encoursM, encoursM1));
        thread.start();
    }

    /**
     * Without an authent, the user is sent to the logged-out dashboard and the host activity
     * finishes. With a network and a non-null account, a thread requests the account's direct
     * debits for prelevementsHandler. Without a network, the spinner in prelevementsView is hidden
     * again. This relies on handlePrelevements having set prelevementsView first.
     */
    private void fetchPrelevements(CompteInterneSynt compte) {
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(getContext());
            activity.finish();
        } else {
            if (HttpSoap.isNetworkAvailable(getContext())) {
                if (compte != null) {
                    // On execute le thread de la demande de la liste des prélèvements
                    thread = new Thread(new Dialogue.thread_GetPrelevementsByCompte(prelevementsHandler, authent,
                            compte.getNumeroRib()));
                    thread.start();
                }
            } else {
                // Restores the state that handlePrelevements changed before the call, so the block
                // does not keep spinning.
                prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
                DialogUtils.showNoConnectionToast(getContext());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an AbstractSimpleActivity, otherwise this cast throws.
        activity = (AbstractSimpleActivity)getActivity();

        Tag.instance.trackEvent("Affichage_Comptes_AutresComptes",getContext());

        // getAuthent() must not be null here; when the session ID is null, authent stays null.
        if (Singleton.getInstance().getAuthent().getSessionID() != null)
            authent = Singleton.getInstance().getAuthent();

        // The fragment must be created with an arguments bundle holding "ListComptes".
        comptes = (ArrayList<CompteInterneSynt>) getArguments().getSerializable("ListComptes");
        Log.d("toto","toto");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the whole list synchronously every time the view is created, using the comptes
        // loaded in onCreate.
        mView = inflater.inflate(R.layout.fragment_synthese, container, false);

        populateAccounts();

        return mView;
    }

    /**
     * Attaches the current-month click to the block being built; the final parameter keeps this
     * account for the click.
     */
    private void setupEncoursCbClick(final CompteInterneSynt compte) {
        detailView.findViewById(R.id.Encours_cb).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HttpSoap.isNetworkAvailable(getContext())) {
                    fetchEnCoursCb(compte);

                } else {
                    DialogUtils.showNoConnectionToast(getContext());
                }
            }
        });
    }

    /**
     * The previous-month click is attached only when the account has a previous-month outstanding.
     */
    private void setupEncoursCbM1Click(final CompteInterneSynt compte) {
        if (compte.getEncoursM1() != null) {
            detailView.findViewById(R.id.Encours_cb_m1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HttpSoap.isNetworkAvailable(getContext())) {
                        fetchEnCoursCbM1(compte);
                    } else {
                        DialogUtils.showNoConnectionToast(getContext());
                    }
                }
            });
        }
    }

    /**
     * The listener is built with the account RIB and the block. handlePrelevements runs only when
     * getFirstArg() returns a String, and any exception on this path is caught and ignored. The
     * view passed on is the clicked direct-debit entry, which becomes the cache key.
     */
    private void setupPrelevementsClick(final CompteInterneSynt compte) {
        detailView.findViewById(R.id.Encours_prelevements).setOnClickListener(
                new CustomOnClickListenerWithTwoArgs(compte.getNumeroRib(), detailView) {

                    @Override
                    public void onClick(View view) {
                        if (HttpSoap.isNetworkAvailable(getContext())) {
                            try {
                                Object object = getFirstArg();
                                if (object instanceof String) {
                                    handlePrelevements(view, compte);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            DialogUtils.showNoConnectionToast(getContext());
                        }
                    }
                });
    }

    /**
     * A non-empty linked RIB is required before the token request. Otherwise a technical error is
     * shown and tracked, and no request is sent.
     */
    private void openJetonTitre(CompteInterneSynt compte) {
        if (compte.getNumeroRibCompteLie().length() > 0) {
            fetchJetonTitre(compte);
        } else {

            Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            Tag.instance.trackEvent("Affichage_popup_Requete_non_aboutie", getContext());
        }
    }


    /**
     * A click on the whole block is routed by product code: "30", "33", "34" and "36" request a
     * securities token, "AS" opens the life-insurance list with the account, and everything else
     * goes to openHistorique. The product code must not be null.
     */
    private void setupRowClick(final CompteInterneSynt compte) {

        detailView.setOnClickListener(new View.OnClickListener() {


                                              @Override
                                              public void onClick(View v) {
                                                  String code = compte.getCodeProduit();

                                                  if (code.equalsIgnoreCase("30") || code.equalsIgnoreCase("33")
                                                          || code.equalsIgnoreCase("34") || code.equalsIgnoreCase("36")) {
                                                      openJetonTitre(compte);
                                                  } else if (code.equalsIgnoreCase("AS")) {
                                                      // On redirige vers la page de l'assurance vie
                                                      Intent intent = new Intent(getContext(),
                                                              AAssuranceVieListe.class);
                                                      // The account itself is passed as the bundle extra;
                                                      // Serializable is required for putExtra.
                                                      intent.putExtra("IWANT_RED_ARROW_BACK", true);
                                                      intent.putExtra("KBundleKeyAssuranceVie", compte);
                                                      startActivity(intent);
                                                  } else {
                                                      openHistorique(code, compte);
                                                  }

                                              }

                                          }
        );

    }

    private void setEncoursCbTotals(CompteInterneSynt compte, LinearLayout encoursCbTotal, LinearLayout encoursCbTotalM1, View separation, View separation2) {
        // Both encoursM and encoursM1 are dereferenced. The caller checks both for null before
        // calling.
        float montantM = compte.getEncoursM().getMontantSoldeEnCours();
        float montantM1 = compte.getEncoursM1().getMontantSoldeEnCours();
        Date dateM = compte.getEncoursM().getDateImputation();
        Date dateM1 = compte.getEncoursM1().getDateImputation();

        // Both months are shown only when the current-month amount is positive; otherwise all four
        // views stay GONE as set in populateAccountBlock. Example: a current month of 0 with a
        // previous month of 120 shows nothing.
        if (montantM > 0) {
            separation.setVisibility(View.VISIBLE);
            separation2.setVisibility(View.VISIBLE);
            encoursCbTotal.setVisibility(View.VISIBLE);
            encoursCbTotalM1.setVisibility(View.VISIBLE);

            //FORMAT DATE
            SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
            // One formatter gives dates without a leading zero and with the French month name. It
            // serves the previous month first and is reused for the current month.
            String stringDate = formatter.format(dateM1);

            ((TextView) encoursCbM1View.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, stringDate));
            ((TextView) encoursCbM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatMontantDevise(compte.getEncoursM1().getCodeSens(), montantM1, true, compte.getEncoursM1().getCodeDevise()));
            // Sense "D" uses the negative colour; any other sense uses the positive one.
            if (compte.getEncoursM1().getCodeSens().equalsIgnoreCase("D")) {
                ((TextView) encoursCbM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
            } else {
                ((TextView) encoursCbM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
            }

            // Previous-month view goes into Encours_cb_m1 and the current-month view into
            // Encours_cb.
            encoursCbTotalM1.addView(encoursCbM1View);

            stringDate = formatter.format(dateM);

            ((TextView) encoursCbView.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, stringDate));
            ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatMontantDevise(compte.getEncoursM().getCodeSens(), montantM, true, compte.getEncoursM().getCodeDevise()));
            if (compte.getEncoursM().getCodeSens().equalsIgnoreCase("D")) {
                ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
            } else {
                ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
            }

            encoursCbTotal.addView(encoursCbView);
        }
    }

    /**
     * Fills the block in detailView for one account and appends it to the list. The two card views
     * are inflated again for each account because an Android View can be attached to only one
     * parent.
     */
    private void populateAccountBlock(CompteInterneSynt compte) {

        encoursCbView = View.inflate(activity, R.layout.synthese_encours_cb, null);
        encoursCbM1View = View.inflate(activity, R.layout.synthese_encours_cb, null);

        // All lookups target the block just inflated in populateAccounts.
        LinearLayout encoursCbTotal = (LinearLayout) detailView.findViewById(R.id.Encours_cb);
        LinearLayout encoursCbTotalM1 = (LinearLayout) detailView.findViewById(R.id.Encours_cb_m1);
        LinearLayout prelevement = (LinearLayout) detailView.findViewById(R.id.Encours_prelevements);
        TextView montant = (TextView) detailView.findViewById(R.id.Solde);
        TextView intituleProduit = (TextView) detailView.findViewById(R.id.Cotitulaire_Autre);
        View separation = detailView.findViewById(R.id.Encours_cb_separation);
        View separation2 = detailView.findViewById(R.id.Encours_cb_separation_bis);

        // Optional sections start hidden; fillEncoursSection and setEncoursCbTotals reveal them
        // only where they apply.
        intituleProduit.setVisibility(View.VISIBLE);
        encoursCbTotal.setVisibility(View.GONE);
        separation.setVisibility(View.GONE);
        prelevement.setVisibility(View.GONE);
        encoursCbTotalM1.setVisibility(View.GONE);
        separation2.setVisibility(View.GONE);

        // A null or empty product title hides the field, overriding the VISIBLE set above.
        if (compte.getIntituleProduit() != null && !compte.getIntituleProduit().equals("")) {
            intituleProduit.setVisibility(View.VISIBLE);
            intituleProduit.setText(compte.getIntituleProduit());
        } else {
            intituleProduit.setVisibility(View.GONE);
        }

        ((TextView) detailView.findViewById(R.id.LibelleCpt)).setText(compte.getLibelleTypeProduit());
        ((TextView) detailView.findViewById(R.id.Cpt)).setText(getString(R.string.synthese_numero, compte.getNumeroCompteReduit()));

        setSolde(compte, montant);

        // fillEncoursSection reads currentHeaderKey, so the header for this account must already
        // be set, as populateAccounts does before calling here.
        fillEncoursSection(compte, encoursCbTotal, encoursCbTotalM1, separation, separation2);
        setupEncoursCbM1Click(compte);
        setupEncoursCbClick(compte);
        setupPrelevementsClick(compte);
        setupRowClick(compte);

        // On ajoute le bloc du compte à la liste des comptes de la  fragment
        ((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView)).addView(detailView);
    }

    /**
     * Removes headers without a card number through the iterator, which avoids
     * ConcurrentModificationException. The same list is returned, modified in place. Example:
     * card, null, card becomes card, card.
     */
    private ArrayList<EnCoursCBItemEntete> filterEntetes(ArrayList<EnCoursCBItemEntete> itemEntete) {
        // On retire les encours sans numero de carte
        ListIterator<EnCoursCBItemEntete> iter = itemEntete.listIterator();

        while (iter.hasNext()) {
            EnCoursCBItemEntete encours = iter.next();
            if (encours.getNumrCart() == null) {
                iter.remove();
            }
        }

        return itemEntete;
    }

    /**
     * "CDCT" and "CTEO" open ACreditPermanent without the authent; every other code opens
     * AHistorique with it.
     */
    private void openHistorique(String code, Serializable synthese) {
        if (code.equalsIgnoreCase("CDCT") || code.equalsIgnoreCase("CTEO")) {
            Intent intent = new Intent(getContext(), ACreditPermanent.class);
            intent.putExtra("IWANT_RED_ARROW_BACK", true);
            intent.putExtra("KItemSynthese", synthese);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), AHistorique.class);
            intent.putExtra("KItemSynthese", synthese);
            intent.putExtra("KAuthent", authent);
            startActivity(intent);
        }
    }

    /**
     * If the tapped view is the cached one and its total is loaded, no new request is sent, and
     * the list reopens only when the total is positive. Otherwise the view becomes the new cache
     * key, the total is cleared, the spinner is shown and a fresh load starts. Example: a tap on
     * block X loads it, a second tap on X opens the list, a tap on block Y restarts loading and
     * drops X from the cache.
     */
    private void handlePrelevements(View view, CompteInterneSynt compte) {
        // Bloc deja charge : on ouvre directement la liste des prelevements
        if (this.prelevementsView != null && this.prelevementsView == view && this.prelevementsMontant != null) {
            if (this.prelevementsMontant > 0) {
                Intent intent = new Intent(getContext(), APrelevementAVenir.class);
                intent.putExtra("KPrlvAVenir", this.prelevements);
                startActivity(intent);
            }
        } else {
            this.prelevementsView = view;
            this.prelevementsMontant = null;
            this.prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.VISIBLE);
            this.prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.GONE);
            fetchPrelevements(compte);
        }
    }

    /**
     * Acts only while the current header is the current-accounts one, whose key "A" is set as a
     * literal in populateAccounts. The direct-debit entry is shown except for "CDCT" and labelled
     * "VOIR". When a current-month outstanding exists, both months are shown if the previous month
     * exists, otherwise only the current month.
     */
    private void fillEncoursSection(CompteInterneSynt compte, LinearLayout encoursCbTotal, LinearLayout encoursCbTotalM1, View separation, View separation2) {
        if (currentHeaderKey == "A") {
            if (!compte.getCodeProduit().equalsIgnoreCase("CDCT")) {
                detailView.findViewById(R.id.Encours_prelevements).setVisibility(View.VISIBLE);
            }
            ((TextView) detailView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setText("VOIR");
            ((TextView) detailView.findViewById(R.id.TextView_synthese_encoursprelevements_montant))
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.CE1));
            if (compte.getEncoursM() != null) {
                if (compte.getEncoursM1() != null) {
                    setEncoursCbTotals(compte, encoursCbTotal, encoursCbTotalM1, separation, separation2);
                } else {
                    fillEncoursCbSingle(compte, encoursCbTotal, separation);
                }
            }
        }
    }

    /**
     * Shows the current-month outstanding whatever its amount. setEncoursCbTotals, by contrast,
     * requires a positive current month. The date and amount formatting are the same as in that
     * method.
     */
    private void fillEncoursCbSingle(CompteInterneSynt compte, LinearLayout encoursCbTotal, View separation) {
        separation.setVisibility(View.VISIBLE);
        separation.setVisibility(View.VISIBLE);
        encoursCbTotal.setVisibility(View.VISIBLE);
        float montantM = compte.getEncoursM().getMontantSoldeEnCours();
        Date dateM = compte.getEncoursM().getDateImputation();

        //FORMAT DATE
        SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
        String stringDate = formatter.format(dateM);


        ((TextView) encoursCbView.findViewById(R.id.Encours_cb_date))
                .setText(getString(R.string.synthese_encourscb_total_date, stringDate));

        ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant))
                .setText(Dialogue.formatMontantDevise(compte.getEncoursM().getCodeSens(),
                        montantM, true, compte.getEncoursM().getCodeDevise()));

        if (compte.getEncoursM().getCodeSens().equalsIgnoreCase("D")) {
            ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant))
                    .setTextColor(ContextCompat.getColor(getContext(),
                            R.color.color_solde_negatif));
        } else {
            ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant))
                    .setTextColor(ContextCompat.getColor(getContext(),
                            R.color.color_solde_positif));

        }
        // Added to Encours_cb, which was made visible at the start of this method.
        encoursCbTotal.addView(encoursCbView);
    }

    /**
     * A life-insurance account ("AS") with a zero balance shows an empty text. Any other balance
     * is formatted with its sense and currency and coloured negative for "D".
     */
    private void setSolde(CompteInterneSynt compte, TextView montant) {
        if (compte.getCodeProduit().equalsIgnoreCase("AS") && compte.getMontantSoldeCompte() == 0) {
            montant.setText("");

        } else {
            montant.setText(Dialogue.formatMontantDevise(compte.getCodeSens(), compte.getMontantSoldeCompte(), true,
                    compte.getCodeDevise()));
            if (compte.getCodeSens().equalsIgnoreCase("D")) {
                montant.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.color_solde_negatif));
            } else {
                montant.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.color_solde_positif));
            }
        }

        // This check runs after the text is set, so a negative "CDCT" or "CTEO" balance is
        // formatted and then hidden.
        if (compte.getCodeProduit().equalsIgnoreCase("CDCT")
                || compte.getCodeProduit().equalsIgnoreCase("CTEO")) {
            // Si solde du compte est inferieur a 0 euros, on ne l'affiche
            // pas
            if (compte.getMontantSoldeCompte() < 0) {
                montant.setVisibility(View.GONE);
            }
        }
    }
}
