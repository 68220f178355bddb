/*
 * Builds a scrolling account summary from the account list passed in the fragment arguments,
 * grouping accounts under section headers and attaching click handlers to each row.
 * displayAccounts walks the list in order. It inserts a header whenever the section changes, a
 * simulation button after the "B" block, and legal text stamped with today's date at the end. A
 * click either opens another activity chosen from the product code, or starts a Dialogue
 * background thread whose result returns on the main thread through one of three Handlers. The
 * fields detailView, headerView, buttonView and currentSection are shared, per-iteration state
 * that displayAccounts must set before displayAccount and addSectionHeader read them, and the
 * single thread field holds the most recently started request.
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
import android.widget.Button;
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
import com.melmelin.android.mobilebanking.activities.etna_millevie.AEtnaWebview;
import com.melmelin.android.mobilebanking.activities.historique.AHistorique;
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil;
import com.melmelin.android.mobilebanking.activities.titres.ATitresWebView;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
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
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Fragment affichant la synthèse des comptes.
 *
 */
public class FragSyntheseComptes extends Fragment {
    private static final String TAG = "FragSyntheseComptes";
    /**
     * Container inside the scroll view that every row, header, button and legal block is appended
     * to; it is set only in onCreateView's non-empty branch, so every method that adds views
     * relies on the list being non-empty.
     */
    private LinearLayout contentLayout;
    /**
     * Encours views for the current and M-1 periods; displayAccount re-inflates both for each
     * account so each can be added to that account's own container.
     */
    private View encoursCbView;
    private View encoursCbM1View;
    /**
     * Row view of the account being built; displayAccounts replaces it on each loop iteration, and
     * displayAccount, showEncoursCb, setSoldeText and bindClickListeners all read whatever it
     * holds at that moment.
     */
    private View detailView;
    private View headerView;
    private View buttonView;
    private View legalView;
    /**
     * Host activity cast in onCreate; the handlers and back-key listeners use it to hide progress,
     * start the pulsar or finish the screen.
     */
    private AbstractSimpleActivity activity;
    /**
     * authentification.
     */
    protected Authent authent;

    /**
     * Liste des comptes.
     */
    private ArrayList<CompteInterneSynt> comptes;
    /**
     * compte selectionné.
     */
    private CompteInterneSynt selectedCompte = null;
    /**
     * Contient la section sur laquelle l'on pointe lors du parcourt des comptes pour l'afficher.
     */
    private String currentSection = "";
    /**
     * The one prélèvements row whose spinner and total are currently tracked; the handler writes
     * its result into this view.
     */
    private View prelevementsView;
    /**
     * Last loaded prélèvements list, kept after sorting so displayPrelevements can reopen the
     * screen without a new request.
     */
    private ArrayList<PrelevementDetail> prelevements = null;
    /**
     * Sum of the loaded amounts for the tracked row; null means the row has not finished loading.
     */
    private Long totalPrelevements;

    /**
     * Most recently started background request, shared by every loader; the back-key listeners
     * interrupt whatever it holds.
     */
    private Thread thread;
    /**
     * Receives the thread_getEnCoursCB result under "KTabEncoursCb"; progress is hidden before the
     * isAdded check so the dialog closes even when the fragment is detached.
     */
    private Handler encoursHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            EnCoursCBEntetes result = (EnCoursCBEntetes) bundle.getSerializable("KTabEncoursCb");
            activity.hideProgress();
            if (!isAdded()) {
                return;
            }
            if (result != null) {

                // Only return code "0000" is handled as a success; any other code shows the
                // service's label as a toast, and a null result is ignored without a message.
                if (result.getCodeRetour().equalsIgnoreCase("0000")) {
                    final ArrayList<EnCoursCBItemEntete> items = result.getListeEnCours();
                    // Entries without detail are dropped before counting. Example: three entries
                    // with two null details leave one, which opens AEnCoursDetailsNew directly;
                    // zero or several remaining entries open the AEnCoursCBNew list instead.
                    removeNullItems(items);
                    // selectedCompte is set by loadEncoursCb or loadEncoursCbM1 just before the
                    // thread starts, so it names the account whose row was tapped.
                    if (selectedCompte != null) {
                        if (items.size() == 1) {
                            Intent i = new Intent(getContext(), AEnCoursDetailsNew.class);
                            i.putExtra("KAuthent", authent);
                            i.putExtra("KItemSynthese", selectedCompte);
                            i.putExtra("KItemENCOURSCB", items.get(0));
                            startActivity(i);
                        } else {

                            Intent i = new Intent(getContext(), AEnCoursCBNew.class);
                            i.putExtra("KItemSynthese", selectedCompte);
                            i.putExtra("KListEnCours", items);
                            i.putExtra("KAuthent", authent);
                            startActivity(i);
                        }
                    }

                } else {
                    Toast.makeText(activity, result.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            }

        }

        // Removes entries through the ListIterator so the list can be changed during the walk; it
        // modifies the list in place and returns that same list.
        private ArrayList<EnCoursCBItemEntete> removeNullItems(ArrayList<EnCoursCBItemEntete> items) {
            final ListIterator<EnCoursCBItemEntete> iterator = items.listIterator();
            while (iterator.hasNext()) {
                EnCoursCBItemEntete next = iterator.next();
                if (next.getDetail() == null) {
                    iterator.remove();
                }
            }
            return items;
        }
    };

    /**
     * Receives the thread_getJetonTitre result under "KJetonTitre" and opens the securities web
     * view with the returned token on success.
     */
    private Handler jetonHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            activity.hideProgress();
            if (!isAdded()) {
                return;
            }
            Bundle bundle = msg.getData();
            final JetonTitre result = (JetonTitre) bundle.getSerializable("KJetonTitre");
            if (result != null) {

                if (result.getCodeRetour().equalsIgnoreCase("0000")) {
                    final Intent i = new Intent(getContext(), ATitresWebView.class);
                    i.putExtra("KJetonTitre", result.getJeton());
                    startActivity(i);
                } else {
                    // The return code is parsed as an integer here, so a non-"0000" code must be
                    // numeric; 9998 starts the pulsar and any other value shows the service's
                    // label.
                    if (Integer.parseInt(result.getCodeRetour()) == 9998) {
                        activity.startPulsar();
                    } else {
                        Toast.makeText(getContext(), result.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // A missing result is handled as a technical failure: a toast, an analytics event,
                // then the host activity is finished.
                Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.instance.sendEvent("Affichage_popup_Requete_non_aboutie", getContext());
                activity.finish();
            }
        }
    };
    /**
     * Unlike the other two handlers, this one hides the progress only while the fragment is added,
     * and it returns true to mark the message as consumed.
     */
    private Handler prelevementsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            if (isAdded()) {
                Bundle bundle = m.getData();
                activity.hideProgress();
                PrelevementsByCompte result = (PrelevementsByCompte) bundle.getSerializable("KSPrelevementsByCompte");
                if (result != null) {

                    if (result.getCodeRetour().equalsIgnoreCase("0000")) {

                        prelevements = result.getPrelevements();
                        // The list is sorted in place with the comparator before it is cached and
                        // passed to the next screen.
                        Collections.sort(prelevements, new ComparatorPrelevementsDetailDateDecroissant());
                        // Amounts are summed as a long. Example: amounts 1200 and 350 give 1550,
                        // which is above zero, so the screen opens and the row then shows the
                        // formatted total.
                        totalPrelevements = 0L;
                        for (PrelevementDetail prelevementDetail : prelevements) {
                            totalPrelevements = totalPrelevements + prelevementDetail.getMontant();
                        }
                        // The detail screen opens automatically only for a positive total; a zero
                        // total still updates the row below.
                        if (totalPrelevements > 0) {
                            Intent i = new Intent(activity, APrelevementAVenir.class);
                            i.putExtra("KPrlvAVenir", prelevements);
                            startActivity(i);
                        }
                        try {
                            String signePrelevement;
                            // A zero total is formatted with sign "C" and any other total with
                            // "D", while the text colour is set to the negative-balance colour in
                            // both cases.
                            if (totalPrelevements == 0) {
                                signePrelevement = "C";
                            } else {
                                signePrelevement = "D";
                            }
                            // For any total other than -1, the spinner is hidden and the amount
                            // text, which showEncoursCb initially set to "VOIR", is replaced by
                            // the formatted total.
                            if (totalPrelevements != -1L) {
                                prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                                prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
                                ((TextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setText(Dialogue.formatMontant(signePrelevement, (float) totalPrelevements.longValue(), true));
                                ((CustomTextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTypeFace("Ubuntu-Regular.ttf");
                                ((CustomTextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextSize(15.0F);
                                ((TextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
                            }
                        } catch (Exception e) {
                            // Any exception while updating the row is only logged, so the row may
                            // keep its spinner.
                            Log.d(TAG, e.toString());
                        }
                    } else {
                        // On an error code, the spinner is hidden and the amount text restored
                        // before the message is shown.
                        prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                        prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
                        if (Integer.parseInt(result.getCodeRetour()) == 9998) {
                            activity.startPulsar();
                        } else {
                            Toast.makeText(getContext(), result.getLibelleRetour(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.instance.sendEvent("Affichage_popup_Requete_non_aboutie", getContext());
                    activity.finish();
                }
            }
            return true;
        }
    });

    /**
     * Loads the M-1 encours: the account's M-1 entry goes in the last argument slot and null in
     * the other, which is the mirror of loadEncoursCb.
     */
    private void loadEncoursCbM1(final CompteInterneSynt compte) {
        activity.showProgress(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Acts only on the first BACK key-down, without repeats; if the request thread is
                // still running, it is interrupted and the whole host activity is finished.
                // Returning false leaves the key to the dialog's default handling as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (thread != null) {
                        if (thread.isAlive()) {
                            thread.interrupt();
                            activity.hideProgress();
                            activity.finish();
                        }
                    }
                }
                return false;
            }
        });

        CompteInterneEnCoursSynt m1 = null;
        CompteInterneEnCoursSynt m2 = null;
        if (compte.getEnCoursCBM1() != null) {
            m1 = compte.getEnCoursCBM1();
        }
        // Must be set before the thread starts, because encoursHandler reads selectedCompte to
        // build its intents.
        selectedCompte = compte;
        thread = new Thread(new Dialogue.thread_getEnCoursCB(encoursHandler, authent.getSessionId(), compte.getRib(), m2, m1));
        thread.start();

    }

    /**
     * Configures and appends the buttonView inflated for the current loop iteration; a view can
     * have only one parent, so each call relies on displayAccounts having inflated a fresh one.
     */
    private void addSimulerButton() {
        final Button button = (Button) buttonView.findViewById(R.id.ButtonComptes);
        button.setText(R.string.synthese_button_simuler);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tag.instance.sendEvent("Click_Comptes_Simuler_Epargne", getContext());
                final Intent i = new Intent(getContext(), ASimulAccueil.class);
                i.putExtra("firsttime", false);
                i.putExtra("IWANT_RED_ARROW_BACK", true);
                startActivity(i);
            }
        });
        contentLayout.addView(buttonView);
    }

    /**
     * currentSection still holds the previous section on entry, so leaving section "B" first
     * closes that block with the simulation button before the new header is added.
     */
    private void addSectionHeader(CompteInterneSynt compte) {
        TextView header = (TextView) headerView.findViewById(R.id.HeaderItem);

        if (currentSection.equals("B")) {
            addSimulerButton();
        }

        // "A" and "B" are matched case-insensitively and stored in upper case; any other value,
        // including an unknown one, becomes "autres" with its own header text.
        if (compte.getSection().equalsIgnoreCase("A")) {
            currentSection = "A";
            header.setText(getContext().getString(R.string.synthese_entete_comptes_courants));
        } else if (compte.getSection().equalsIgnoreCase("B")) {
            currentSection = "B";
            header.setText(getContext().getString(R.string.synthese_entete_livrets));
        } else {
            currentSection = "autres";
            header.setText(getContext().getString(R.string.synthese_entete_autres_epargnes));
        }
        contentLayout.addView(headerView);
    }

    /**
     * Affichage des comptes réccupérés sur le service.
     */
    public void displayAccounts() {
        // Example trace for sections A, A, B, C, D: header A, two rows, header B, one row,
        // simulation button, header "autres", then rows C and D. D gets no header because nothing
        // follows "autres".
        for (CompteInterneSynt compte : comptes) {
            // Fresh header, detail, button and legal views are inflated on every iteration,
            // whether or not they are used, because each can be attached to only one parent.
            headerView = View.inflate(activity, R.layout.synthese_comptes_bloc_header, null);
            detailView = View.inflate(activity, R.layout.synthese_other_comptes_bloc_detail, null);
            buttonView = View.inflate(activity, R.layout.synthese_comptes_bloc_button, null);
            legalView = View.inflate(activity, R.layout.synthese_mention_legal, null);

            if (compte.getSection() != null) {
                // A header is added only when the section differs from the current one and
                // "autres" has not been reached; once it has, every later account is listed under
                // it. Accounts with a null section are skipped entirely.
                if (!compte.getSection().equalsIgnoreCase(currentSection) && !currentSection.equals("autres")) {
                    addSectionHeader(compte);
                    displayAccount(compte);
                } else {
                    if (compte.getSection() != null) {
                        displayAccount(compte);
                    }
                }
            }
        }

        if (currentSection.equals("B")) { //On ajoute la partie "simulation" si la dernière section affichée est celle des livrets
            addSimulerButton();
        }

        // The legal text receives today's date formatted with a French full month name, and it
        // uses the legalView inflated in the last loop iteration.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH);
        String dateText = dateFormat.format(date);
        ((TextView) legalView.findViewById(R.id.mention_legal_text)).setText(getString(R.string.synthese_mention_legal_text, dateText));
        contentLayout.addView(legalView); // Ajout des mentions légales
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an AbstractSimpleActivity, otherwise this cast throws.
        activity = (AbstractSimpleActivity) getActivity();
        // authent stays null when the singleton's session id is null; loadPrelevements checks for
        // this and closes the screen.
        if (Singleton.getInstance().getAuthent().getSessionId() != null)
            authent = Singleton.getInstance().getAuthent();
        // The arguments must carry the list under "ListComptes"; onCreateView calls isEmpty on it
        // directly.
        comptes = (ArrayList<CompteInterneSynt>) getArguments().getSerializable("ListComptes");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty-state layout is inflated first and kept only when there are no accounts;
        // otherwise v is replaced with the summary layout.
        View v = inflater.inflate(R.layout.synthese_no_comptes, container, false);
        if (comptes.isEmpty()) {
            Tag.instance.sendEvent("Affichage_Comptes_PasDeComptes", getContext());
            final Button b = (Button) v.findViewById(R.id.buttonSimul);
            final Button ouvrirCompte = (Button) v.findViewById(R.id.buttonAjoutCompte);

            ouvrirCompte.setText(R.string.synthese_button_ovurir_compte);
            b.setText(R.string.synthese_button_simuler);
            // The open-account button only records an analytics event.
            ouvrirCompte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tag.instance.sendEvent("Comptes_Ouvrir_Compte", getContext());

                }
            });
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Tag.instance.sendEvent("Click_Comptes_Simuler_Epargne", getContext());
                    final Intent i = new Intent(getContext(), ASimulAccueil.class);
                    i.putExtra("IWANT_RED_ARROW_BACK", true);
                    i.putExtra("firsttime", false);
                    startActivity(i);
                }
            });
        } else {
            Tag.instance.sendEvent("Affichage_Comptes_MesComptes", getContext());
            // contentLayout must be looked up before displayAccounts runs, since every row is
            // appended to it.
            v = inflater.inflate(R.layout.fragment_synthese, container, false);
            contentLayout = (LinearLayout) v.findViewById(R.id.wrapperElementsScrollView);
            displayAccounts();
        }
        return v;
    }

    /**
     * The account's associated RIB is used to look up the balance; an empty value shows a
     * technical-error toast and records an event without finishing the screen.
     */
    private void openTitresWebView(CompteInterneSynt compte) {
        String numrib = compte.getRibAssocie();
        if (numrib.length() > 0) {
            startTitreThread(compte, numrib);
        } else {
            Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            Tag.instance.sendEvent("Affichage_popup_Requete_non_aboutie", getContext());
        }
    }

    /**
     * The screen is chosen from the product code, compared case-insensitively and checked in
     * order. Example: "NATV" while ETNA_CONSULTATION is hidden matches neither "NATV" nor "AS",
     * and is not "CDCT" or "CTEO", so it opens AHistorique. A null account or code does nothing.
     */
    private void onAccountClicked(CompteInterneSynt compte) {
        if (compte != null && compte.getCodeProduit() != null) {
            String value = compte.getCodeProduit();
            if (value.equalsIgnoreCase("30") || value.equalsIgnoreCase("33")
                    || value.equalsIgnoreCase("34") || value.equalsIgnoreCase("36")) {
                openTitresWebView(compte);
            } else if (value.equalsIgnoreCase("NATV") &&
                    ItemMenuUtils.isFunctionVisible(FunctionName.ETNA_CONSULTATION, getContext())) {
                final Intent intent = new Intent(getContext(), AEtnaWebview.class);
                intent.putExtra("KNumAssurVie", compte.getNumero());
                startActivity(intent);
            } else if (value.equalsIgnoreCase("AS")) {
                final Intent i = new Intent(getContext(), AAssuranceVieListe.class);
                i.putExtra("IWANT_RED_ARROW_BACK", true);
                i.putExtra("KBundleKeyAssuranceVie", compte);
                startActivity(i);
            }
            else {
                if (value.equalsIgnoreCase("CDCT") || value.equalsIgnoreCase("CTEO")) {
                    final Intent i = new Intent(getContext(), ACreditPermanent.class);
                    i.putExtra("IWANT_RED_ARROW_BACK", true);
                    i.putExtra("KItemSynthese", compte);
                    startActivity(i);
                } else {
                    final Intent i = new Intent(getContext(), AHistorique.class);
                    i.putExtra("KItemSynthese", compte);
                    i.putExtra("KAuthent", authent);
                    startActivity(i);
                }
            }

        }
    }

    /**
     * Loads the current-period encours: the account's current entry goes in the first argument
     * slot and null in the second.
     */
    private void loadEncoursCb(final CompteInterneSynt compte) {
        activity.showProgress(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (thread != null) {
                        if (thread.isAlive()) {
                            thread.interrupt();
                            activity.hideProgress();
                            activity.finish();
                        }
                    }
                }
                return false;
            }
        });

        CompteInterneEnCoursSynt m1 = null;
        CompteInterneEnCoursSynt m2 = null;
        if (compte.getEnCoursCB() != null) {
            m1 = compte.getEnCoursCB();
        }
        selectedCompte = compte;
        thread = new Thread(new Dialogue.thread_getEnCoursCB(encoursHandler, authent.getSessionId(), compte.getRib(), m1, m2));
        thread.start();
    }

    /**
     * The M-1 listener is attached only when that entry exists, while the current-period and
     * prélèvements listeners are always attached, even when displayAccount left those rows hidden.
     * Connectivity is checked at click time.
     */
    private void bindClickListeners(final CompteInterneSynt compte) {
        if (compte.getEnCoursCBM1() != null) {
            detailView.findViewById(R.id.Encours_cb_m1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HttpSoap.isConnected(getContext())) {
                        loadEncoursCbM1(compte);
                    } else {
                        DialogUtils.showNoConnectionDialog(getContext());
                    }
                }
            });
        }

        detailView.findViewById(R.id.Encours_cb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HttpSoap.isConnected(getContext())) {
                    loadEncoursCb(compte);
                } else {
                    DialogUtils.showNoConnectionDialog(getContext());
                }
            }
        });

        // The listener receives the account's RIB and the row view; openPrelevements proceeds only
        // if the first argument is a String, so a null RIB does nothing, and any exception is
        // swallowed.
        detailView.findViewById(R.id.Encours_prelevements).setOnClickListener(new CustomOnClickListenerWithTwoArgs(compte.getRib(), detailView) {

            private void openPrelevements(View currentView) {
                try {

                    if (getFirstArg() instanceof String) {
                        displayPrelevements(currentView, compte);
                    }
                } catch (Exception e) {
                    // ignore exception
                }
            }

            @Override
            public void onClick(View v) {
                if (HttpSoap.isConnected(getContext())) {
                    openPrelevements(v);
                } else {
                    DialogUtils.showNoConnectionDialog(getContext());
                }
            }
        });
        // A tap on the rest of the row opens the account screen; the encours and prélèvements
        // sub-rows have their own listeners.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountClicked(compte);
            }
        });

    }

    /**
     * Chargement des prelevements.
     *
     * @param compte compte.
     */
    public void loadPrelevements(final CompteInterneSynt compte) {

        // On vérifie que l'authentification est présente.
        if (authent == null) {
            // Without authentication, an error dialog is shown and the host activity is finished,
            // so no request is made.
            DialogUtils.showAuthentErrorDialog(getContext());
            activity.finish();
        } else {

            if (HttpSoap.isConnected(getContext())) {
                // A null account starts no request.
                if (compte != null) {
                    thread = new Thread(new Dialogue.thread_GetPrelevementsByCompte(prelevementsHandler, authent, compte.getRib()));
                    thread.start();
                }
            } else {
                // When offline, the spinner that displayPrelevements showed is hidden again and
                // the amount text restored before the no-connection dialog.
                prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
                DialogUtils.showNoConnectionDialog(getContext());
            }
        }
    }

    /**
     * Affichage d'un compte.
     *
     * @param compte compte
     */
    public void displayAccount(final CompteInterneSynt compte) {
        // Inflated per account so the encours views added below belong to this row only.
        encoursCbView = View.inflate(activity, R.layout.synthese_encours_cb, null);
        encoursCbM1View = View.inflate(activity, R.layout.synthese_encours_cb, null);

        // On initialise les zones grâces au layout
        TextView libelle = ((TextView) detailView.findViewById(R.id.LibelleCpt));
        final TextView ribcpt = ((TextView) detailView.findViewById(R.id.Cpt));
        final TextView soldeText = ((TextView) detailView.findViewById(R.id.Solde));
        final TextView cotitulaireAutre = ((TextView) detailView.findViewById(R.id.Cotitulaire_Autre));
        final LinearLayout encoursCb = (LinearLayout) detailView.findViewById(R.id.Encours_cb);
        final LinearLayout encoursCbM1 = (LinearLayout) detailView.findViewById(R.id.Encours_cb_m1);
        final LinearLayout encoursPrelevements = (LinearLayout) detailView.findViewById(R.id.Encours_prelevements);
        final View separation1 = detailView.findViewById(R.id.Encours_cb_separation);
        final View separation2 = detailView.findViewById(R.id.Encours_cb_separation_bis);

        // All optional sub-rows start hidden; only showEncoursCb, called for section "A", reveals
        // them.
        encoursPrelevements.setVisibility(View.GONE);
        encoursCb.setVisibility(View.GONE);
        encoursCbM1.setVisibility(View.GONE);
        separation1.setVisibility(View.GONE);
        separation2.setVisibility(View.GONE);


        // The co-holder line is shown only when the value is neither null nor empty.
        if (compte.getCotitulaire() == null || compte.getCotitulaire().equals("")) {
            cotitulaireAutre.setVisibility(View.GONE);
        } else {
            cotitulaireAutre.setVisibility(View.VISIBLE);
            cotitulaireAutre.setText(compte.getCotitulaire());
        }
        libelle.setText(compte.getLibelle());

        ribcpt.setText(getString(R.string.synthese_numero, compte.getNumero()));

        // A product "AS" with a zero balance shows an empty balance instead of a formatted amount.
        if (compte.getCodeProduit().equalsIgnoreCase("AS") && compte.getSolde() == 0) {
            soldeText.setText("");
        } else {
            setSoldeText(compte, libelle, soldeText);
        }
        // Encours and prélèvements rows are shown only while the current section is "A", which
        // addSectionHeader or an earlier account has set.
        if (currentSection == "A") {
            showEncoursCb(compte, encoursCb, encoursCbM1, separation1, separation2);
        }

        //Gestion du click
        bindClickListeners(compte);
        // Rows are appended right after their header, so the layout order follows the list order.
        contentLayout.addView(detailView);
    }

    /**
     * Both encours entries must be non-null here. Both rows and both separators appear only when
     * the current-period amount is above zero. Example: current amount 0 with an M-1 amount of 120
     * shows neither row.
     */
    private void fillEncoursCbBoth(CompteInterneSynt compte, LinearLayout encoursCb, LinearLayout encoursCbM1, View separation1, View separation2) {
        float montantCb = compte.getEnCoursCB().getMontant();
        float montantCbM1 = compte.getEnCoursCBM1().getMontant();
        Date dateCb = compte.getEnCoursCB().getDate();
        Date dateCbM1 = compte.getEnCoursCBM1().getDate();
        if (montantCb > 0) {
            separation1.setVisibility(View.VISIBLE);
            separation2.setVisibility(View.VISIBLE);
            encoursCb.setVisibility(View.VISIBLE);
            encoursCbM1.setVisibility(View.VISIBLE);

            //Remplir la partie encours géré par M-1
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
            String dateText = dateFormat.format(dateCbM1);
            ((TextView) encoursCbM1View.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, dateText));
            ((TextView) encoursCbM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatMontantDevise(compte.getEnCoursCBM1().getSigne(), montantCbM1, true, compte.getEnCoursCBM1().getDevise()));
            // Sign "D" uses the negative-balance colour and any other sign the positive one; the
            // current-period block below applies the same rule.
            if (compte.getEnCoursCBM1().getSigne().equalsIgnoreCase("D")) {
                ((TextView) encoursCbM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
            } else {
                ((TextView) encoursCbM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
            }
            encoursCbM1.addView(encoursCbM1View);

            //Remplir la partie encours géré par le débit CB
            dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
            dateText = dateFormat.format(dateCb);
            ((TextView) encoursCbView.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, dateText));
            ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatMontantDevise(compte.getEnCoursCB().getSigne(), montantCb, true, compte.getEnCoursCB().getDevise()));
            if (compte.getEnCoursCB().getSigne().equalsIgnoreCase("D")) {
                ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
            } else {
                ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
            }
            encoursCb.addView(encoursCbView);
        }
    }

    /**
     * With an M-1 entry, this delegates to fillEncoursCbBoth and its amount test. Without one, the
     * current-period row is shown for any amount, including zero, and the M-1 row stays hidden.
     */
    private void fillEncoursCbSingle(CompteInterneSynt compte, LinearLayout encoursCb, LinearLayout encoursCbM1, View separation1, View separation2) {
        if (compte.getEnCoursCBM1() != null) {
            fillEncoursCbBoth(compte, encoursCb, encoursCbM1, separation1, separation2);
        } else {
            separation1.setVisibility(View.VISIBLE);
            separation1.setVisibility(View.VISIBLE);
            encoursCb.setVisibility(View.VISIBLE);
            float montantCb2 = compte.getEnCoursCB().getMontant();
            Date dateCb2 = compte.getEnCoursCB().getDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
            String dateText = dateFormat.format(dateCb2);
            ((TextView) encoursCbView.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, dateText));
            ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatMontantDevise(compte.getEnCoursCB().getSigne(), montantCb2, true, compte.getEnCoursCB().getDevise()));
            if (compte.getEnCoursCB().getSigne().equalsIgnoreCase("D")) {
                ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
            } else {
                ((TextView) encoursCbView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
            }
            encoursCb.addView(encoursCbView);
        }
    }

    /**
     * Finds every account whose RIB equals the associated RIB, ignoring case, and takes its
     * balance truncated to a long and negated for sign "D"; the last match wins and no match
     * leaves 0. Example: balance 1234.56 with sign "D" gives -1234.
     */
    private void startTitreThread(CompteInterneSynt compte, String numrib) {
        long soldeNoObliValue = 0L;

        for (CompteInterneSynt compteInterneSynt : comptes) {
            if (compteInterneSynt.getRib() != null) {
                if (compteInterneSynt.getRib().equalsIgnoreCase(numrib)) {
                    soldeNoObliValue = (long) compteInterneSynt.getSolde();
                    if (compteInterneSynt.getSigneSolde() != null) {
                        if (compteInterneSynt.getSigneSolde().equalsIgnoreCase("D")) {
                            soldeNoObliValue = -soldeNoObliValue;
                        }
                    }
                }
            }
        }
        // The computed value is stored on the tapped account before the token request, which uses
        // the tapped account's own RIB rather than the associated one.
        compte.setSoldeNoObli(soldeNoObliValue);

        activity.showLoader(true);
        thread = new Thread(new Dialogue.thread_getJetonTitre(jetonHandler, authent.getSessionId(), compte.getRib()));
        thread.start();
    }

    /**
     * Only one prélèvements row is tracked. A second tap on the same row, once its total is
     * loaded, reuses the cached list
     * and total without a new request, and opens the screen only when that total is above zero. A
     * tap on another row takes over the tracking, shows its spinner and reloads.
     */
    private void displayPrelevements(View currentView, CompteInterneSynt compte) {
        // The views are compared by identity. While a load is still pending, the total is null, so
        // a tap on the same row falls into the reload branch and starts another request.
        if (prelevementsView != null && prelevementsView == currentView && totalPrelevements != null) {
            if (totalPrelevements != null && totalPrelevements > 0) {
                Intent i = new Intent(getContext(), APrelevementAVenir.class);
                i.putExtra("KPrlvAVenir", prelevements);
                startActivity(i);
            }
        } else {
            prelevementsView = currentView;
            // Clearing the total marks the newly tracked row as pending until prelevementsHandler
            // sums the result.
            totalPrelevements = null;
            prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.VISIBLE);
            prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.GONE);
            loadPrelevements(compte);
        }
    }

    /**
     * The prélèvements row is revealed for every product except "CDCT", with "VOIR" as its text
     * until a load replaces it with the total; the encours rows are filled only when a
     * current-period entry exists.
     */
    private void showEncoursCb(CompteInterneSynt compte, LinearLayout encoursCb, LinearLayout encoursCbM1, View separation1, View separation2) {
        if (!compte.getCodeProduit().equalsIgnoreCase("CDCT")) {
            detailView.findViewById(R.id.Encours_prelevements).setVisibility(View.VISIBLE);
        }
        ((TextView) detailView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setText("VOIR");
        ((TextView) detailView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.CE1));

        if (compte.getEnCoursCB() != null) {
            fillEncoursCbSingle(compte, encoursCb, encoursCbM1, separation1, separation2);
        }
    }

    /**
     * If the label and balance together are wider than the row, both fonts are reduced; if that is
     * still too wide, the label width is clamped to the space left beside the balance.
     */
    private void setSoldeText(CompteInterneSynt compte, TextView libelle, TextView soldeText) {
        soldeText.setText(Dialogue.formatMontantDevise(compte.getSigneSolde(), compte.getSolde(), true, compte.getDevise()));
        if (libelle.getWidth() + soldeText.getWidth() > detailView.getWidth()) {
            libelle.setTextSize(13.0f);
            soldeText.setTextSize(15.0f);
            if (libelle.getWidth() + soldeText.getWidth() > detailView.getWidth()) {
                libelle.setWidth(detailView.getWidth() - soldeText.getWidth());
            }
        }

        // Sign "D" gives the negative-balance colour and any other sign the positive colour.
        if (compte.getSigneSolde().equalsIgnoreCase("D")) {
            soldeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
        } else {
            soldeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
        }

        // For "CDCT" or "CTEO" accounts, a negative balance value hides the balance text entirely.
        if ((compte.getCodeProduit().equalsIgnoreCase("CDCT") || compte.getCodeProduit().equalsIgnoreCase("CTEO")) && compte.getSolde() < 0) {
            soldeText.setVisibility(View.GONE);
        }
    }
}
