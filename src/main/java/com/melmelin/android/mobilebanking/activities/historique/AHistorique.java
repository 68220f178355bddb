/*
 * Shows the transaction history of one account, whose summary arrives as the "KItemSynthese"
 * intent extra, as a list with one section per calendar day above a footer that shows the loading,
 * failed or empty state. setupHeader reads the summary, fills the title and the card-pending
 * blocs, and loadOperations starts the first-page request. That request answers through
 * onHistoriqueReceived. Later pages are requested by loadHistorique when the list nears its end
 * and arrive in onNextHistoReceived. allOps gathers every loaded operation, incomeOps and
 * expenseOps split it by sign, and displayedOps and filteredOps carry the current tab and search
 * through filterOps to displaySections, which rebuilds every section from whichever list it is
 * given. Tapping a row expands its detail panel and fetches text that one of three detail
 * callbacks writes into that panel.
 */
package com.melmelin.android.mobilebanking.activities.historique;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.encours.ADebitsDiffNew;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursCBNew;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursDetailsNew;
import com.melmelin.android.mobilebanking.activities.historique.data.GetDetailOpCallback;
import com.melmelin.android.mobilebanking.activities.historique.data.GetDetailOpHandler;
import com.melmelin.android.mobilebanking.activities.historique.data.GetDetailOpSddCallback;
import com.melmelin.android.mobilebanking.activities.historique.data.GetDetailOpSddHandler;
import com.melmelin.android.mobilebanking.activities.historique.data.GetDetailOpSepaCallback;
import com.melmelin.android.mobilebanking.activities.historique.data.GetDetailOpSepaHandler;
import com.melmelin.android.mobilebanking.activities.historique.data.GetEncoursCBCallback;
import com.melmelin.android.mobilebanking.activities.historique.data.GetEncoursCBHandler;
import com.melmelin.android.mobilebanking.activities.historique.data.GetHistoSuivantCallback;
import com.melmelin.android.mobilebanking.activities.historique.data.GetHistoSuivantHandler;
import com.melmelin.android.mobilebanking.activities.historique.data.GetHistoriqueCallback;
import com.melmelin.android.mobilebanking.activities.historique.data.GetHistoriqueHandler;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.Section;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.DetailOp;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoriqueDateDecroissant;
import com.melmelin.android.mobilebanking.features.documents.ADocuments;
import com.melmelin.android.mobilebanking.features.documents.rice.ARiceDetail;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.utils.fab.FloatingActionButton;
import com.melmelin.android.mobilebanking.utils.fab.FloatingActionMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import timber.log.Timber;

/**
 * Each handler field below is built with this activity passed twice, and the activity implements
 * the matching callback interface, so the results of the request threads started here come back
 * through the on...Received, on...Error, setLoading and dismissProgress methods of this class.
 */
public class AHistorique extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener, SearchView.OnQueryTextListener,
        GetHistoriqueCallback, GetHistoSuivantCallback, GetDetailOpCallback, GetDetailOpSepaCallback, GetDetailOpSddCallback, GetEncoursCBCallback {

    private static final String TAG = "AHistorique";

    /**
     * Which card-pending blocs the header shows: none, only the current month, or both months with
     * the separator. setupEncoursBlocs decides the value, and updateEncoursBlocs reapplies it
     * whenever search or scrolling has hidden the blocs.
     */
    private enum enumStateBlocEncours {NOTHING, ONLYONE, BOTH;}

    private CompteInterneSynt synthese = null;
    /**
     * Every operation loaded so far. The first page is sorted newest first, and later pages are
     * appended in the order received. It stays null until the first page arrives, which is why the
     * filter, search and close paths check for null first.
     */
    private ArrayList<HistoOp> allOps = null;
    /**
     * Operations of allOps with sign "D". incomeOps below holds those with sign "C". An operation
     * with any other sign is in neither list and only appears under the "tous" tab.
     */
    private ArrayList<HistoOp> expenseOps = null;
    private ArrayList<HistoOp> incomeOps = null;
    /**
     * Result of the last filterOps call: clones of the matching operations with highlighted
     * labels. It is not the same objects as allOps, and setEmptyMessage reads its size to choose
     * the footer wording.
     */
    private ArrayList<HistoOp> filteredOps = null;
    /**
     * Source list that filterOps scans. Every filter and search path clears it and then refills it
     * from the list of the current tab before filtering.
     */
    private ArrayList<HistoOp> displayedOps = null;
    /**
     * Count of operations received over all pages. updateOnScroll starts the next page once the
     * last visible adapter position reaches half of this count.
     */
    private int operationCount = 0;
    private boolean searching = false;
    private boolean searchTracked = false;
    /**
     * Set once a response carries status "F". After that, no more pages are requested, the loading
     * footer is replaced by a section titled with the documents redirect string, and the
     * extend-search button is hidden.
     */
    private boolean edocRedirect = false;
    /**
     * Holds one of "tous", "revenus" or "depenses". Every switch and if-chain compares these exact
     * strings, so any other value would show no operations.
     */
    private String currentFilter = "tous";
    private String currentDateLabel;
    private String searchQuery = "";
    /**
     * Empty for the first request. Each response replaces it, and loadHistorique sends it back to
     * ask for the following page.
     */
    private String paginationKey = "";

    /**
     * Receives the first page. nextHistoriqueHandler below receives every later page. onDestroy
     * drops the pending messages of these two.
     */
    final GetHistoriqueHandler historiqueHandler = new GetHistoriqueHandler(this, this);
    final GetHistoSuivantHandler nextHistoriqueHandler = new GetHistoSuivantHandler(this, this);
    final GetDetailOpHandler detailOpHandler = new GetDetailOpHandler(this, this);
    final GetDetailOpSepaHandler detailOpSepaHandler = new GetDetailOpSepaHandler(this, this);
    final GetDetailOpSddHandler detailOpSddHandler = new GetDetailOpSddHandler(this, this);
    final GetEncoursCBHandler encoursCBHandler = new GetEncoursCBHandler(this, this);

    private LinearLayout floatingButtonsLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private DatesSection currentSection;
    private DatesSection edocSection;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton edocButton;
    private FloatingActionButton ribButton;
    /**
     * True while adapter position 0 is the first visible item. onScrollStateLogged uses it to
     * bring the card-pending blocs back once scrolling stops at the top.
     */
    private Boolean atTop = true;
    private LinearLayout tabsLayout;
    private View underlineTous;
    private View underlineRevenus;
    private View underlineDepenses;
    private TextView tabTous;
    private TextView tabRevenus;
    private TextView tabDepenses;
    private View encoursMonthBloc;
    private View encoursNextMonthBloc;
    private View encoursSeparator;
    /**
     * Null until setupEncoursBlocs runs. updateEncoursBlocs calls equals on it, so that method
     * must not run before the header is set up.
     */
    private enumStateBlocEncours encoursState;
    private SearchView searchView;
    private Boolean noOperations;
    private boolean loadingMore = false;
    /**
     * Last request thread started for a page or for card-pending data. A back key press interrupts
     * it while it is still alive.
     */
    private Thread requestThread;
    private TextView titleView;
    /**
     * Uppercased words of the current query, rebuilt by each filterOps call with a non-empty
     * query. matchesAllTerms and highlightSearchTerms read them.
     */
    private ArrayList<String> searchTerms;
    /**
     * Clone of the operation that collectMatchingOps is testing. highlightSearchTerms writes the
     * tagged label into it before it is added to the results.
     */
    private HistoOp currentOp;
    /**
     * Detail panel of the row expanded last, where the detail callbacks write their text.
     * openedDetailView is kept so that opening another row first hides the one already open.
     */
    private View detailView;
    private View openedDetailView;
    private List<HistoOp> currentDayOps;
    /**
     * Formats the two dates shown in the empty-footer message, as day/month/year with two-digit
     * day and month.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Marker interface with no members, implemented by DatesSection.
     */
    interface FilterableSection {
    }

    /**
     * For each non-empty term found in the label, wraps every occurrence in bold and big tags and
     * stores the result in currentOp. The label builds up over the terms, so several terms are all
     * tagged. For example, "CARTE MARCHE" with the term "MARCHE" becomes "CARTE
     * <b><big>MARCHE</big></b>". Rows render this through StringUtils.toSpanned, so the term shows
     * bold and larger. If no term is found in the label, currentOp keeps its label as it was.
     */
    private void highlightSearchTerms(String operationLabel) {
        //there are words to search for
        for (String searchWord : searchTerms) {
            if (!searchWord.isEmpty() && operationLabel.contains(searchWord)) {
                operationLabel = operationLabel.replace(searchWord, "<b><big>" + searchWord + "</big></b>");
                currentOp.setLiblOprt(operationLabel);
            }
        }
    }

    /**
     * Counts the terms contained in the text and returns true only when every term is present,
     * since the count cannot exceed the list size. For example, "CARTE MARCHE##12,50" with the
     * terms ["MARCHE", "12,50"] counts 2 of 2 and matches. An empty term is contained in any
     * string, so it never blocks a match.
     */
    private boolean matchesAllTerms(String operation) {
        int count = 0;
        for (String word : searchTerms) {
            if (operation.contains(word)) {
                count++;
            }
        }
        return (count >= searchTerms.size()) ? true : false;
    }

    // Show/Hide Compte Nom
    private void setTitleVisible(boolean visible) {
        if (visible)
            titleView.setVisibility(View.VISIBLE);
        else
            titleView.setVisibility(View.GONE);
    }

    /**
     * Appends the list of the current tab to displayedOps without clearing it first, so each
     * caller clears displayedOps beforehand.
     */
    private void addOpsForFilter() {
        switch (currentFilter) {
            case "tous":
                displayedOps.addAll(allOps);
                break;
            case "revenus":
                displayedOps.addAll(incomeOps);
                break;
            case "depenses":
                displayedOps.addAll(expenseOps);
                break;
        }
    }

    /**
     * Adds an empty, headerless section in EMPTY state under the key "VIEW_TYPE_EMPTY" and removes
     * the loading and failed footers, so only the no-result footer remains. It does not notify the
     * adapter itself.
     */
    private void showEmptyState() {
        Section section = new AHistorique.DatesSection("", new ArrayList<HistoOp>());
        sectionAdapter.addSection("VIEW_TYPE_EMPTY", section);
        sectionAdapter.removeSection("VIEW_TYPE_LOADING");
        sectionAdapter.removeSection("VIEW_TYPE_FAILED");
        section.setState(Section.State.EMPTY);
        section.setHasHeader(false);
    }

    /**
     * Unlike the other two state helpers, this one notifies the adapter. It also stacks the list
     * from its end, so the failed footer with its retry button stays in view.
     */
    private void showFailedState() {
        Section section = new AHistorique.DatesSection("", new ArrayList<HistoOp>());
        sectionAdapter.addSection("VIEW_TYPE_FAILED", section);
        sectionAdapter.removeSection("VIEW_TYPE_LOADING");
        section.setState(Section.State.FAILED);
        section.setHasHeader(false);
        sectionAdapter.notifyDataSetChanged();
        layoutManager.setStackFromEnd(true);
    }

    /**
     * Puts the LOADING footer in place and removes the failed and empty ones, so at most one
     * footer state shows at a time.
     */
    private void showLoadingState() {
        Section section = new AHistorique.DatesSection("", new ArrayList<HistoOp>());
        sectionAdapter.addSection("VIEW_TYPE_LOADING", section);
        sectionAdapter.removeSection("VIEW_TYPE_FAILED");
        sectionAdapter.removeSection("VIEW_TYPE_EMPTY");
        section.setState(Section.State.LOADING);
        section.setHasHeader(false);
    }

    /**
     * Reapplies the visibility stored in encoursState. It is called when search closes and when
     * scrolling stops at the top, to restore blocs that were hidden by search or by scrolling
     * down.
     */
    private void updateEncoursBlocs() {
        if (encoursState.equals(enumStateBlocEncours.NOTHING)) {
            encoursSeparator.setVisibility(View.GONE);
            encoursMonthBloc.setVisibility(View.GONE);
            encoursNextMonthBloc.setVisibility(View.GONE);
        } else if (encoursState.equals(enumStateBlocEncours.ONLYONE)) {
            encoursSeparator.setVisibility(View.GONE);
            encoursMonthBloc.setVisibility(View.VISIBLE);
            encoursNextMonthBloc.setVisibility(View.GONE);
        } else if (encoursState.equals(enumStateBlocEncours.BOTH)) {
            encoursSeparator.setVisibility(View.VISIBLE);
            encoursMonthBloc.setVisibility(View.VISIBLE);
            encoursNextMonthBloc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * NOTHING when current month is null. ONLYONE when only next month is null. BOTH when both
     * are present, unless the current amount is not above 0, which gives NOTHING.
     */
    private void setupEncoursBlocs() {
        encoursState = enumStateBlocEncours.NOTHING;
        // Entered when at least one month is present. If only the next month is present, neither
        // branch below runs and the state stays NOTHING, but the current-month listener further
        // down is still attached.
        if (!((synthese.getCurrentMonthEncours() == null) && (synthese.getNextMonthEncours() == null))) {
            if (synthese.getNextMonthEncours() == null) {
                encoursState = enumStateBlocEncours.ONLYONE;
                encoursSeparator.setVisibility(View.GONE);
                encoursMonthBloc.setVisibility(View.VISIBLE);
                encoursNextMonthBloc.setVisibility(View.GONE);

                float amount0 = synthese.getCurrentMonthEncours().getAmount();
                Date date0 = synthese.getCurrentMonthEncours().getDate();
                // The French "d MMMM yyyy" pattern gives the day number without padding, the full
                // French month name, and the four-digit year. The string resource wraps it as the
                // total's date.
                String date = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(date0);
                ((TextView) findViewById(R.id.libelle_date_encours_m))
                        .setText(getString(R.string.synthese_encourscb_total_date, date));
                ((TextView) findViewById(R.id.montant_encours_m))
                        .setText(Dialogue.formatAmount(synthese.getCurrentMonthEncours().getSign(), amount0, true, synthese.getCurrentMonthEncours().getCurrency()));
            } else if (synthese.getCurrentMonthEncours() != null) {
                encoursState = enumStateBlocEncours.BOTH;
                float amount0 = synthese.getCurrentMonthEncours().getAmount();
                float amount1 = synthese.getNextMonthEncours().getAmount();

                Date date0 = synthese.getCurrentMonthEncours().getDate();
                Date date1 = synthese.getNextMonthEncours().getDate();

                // The blocs are filled and next month made clickable only when the current amount
                // is above 0. Otherwise encoursState goes back to NOTHING, so updateEncoursBlocs
                // later keeps them hidden.
                if (amount0 > 0) {
                    encoursSeparator.setVisibility(View.VISIBLE);
                    encoursMonthBloc.setVisibility(View.VISIBLE);
                    encoursNextMonthBloc.setVisibility(View.VISIBLE);

                    String date = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(date1);
                    ((TextView) findViewById(R.id.libelle_date_encours_m1))
                            .setText(getString(R.string.synthese_encourscb_total_date, date));
                    ((TextView) findViewById(R.id.montant_encours_m1))
                            .setText(Dialogue.formatAmount(synthese.getNextMonthEncours().getSign(), amount1, true, synthese.getNextMonthEncours().getCurrency()));

                    String date0Formate = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(date0);
                    ((TextView) findViewById(R.id.libelle_date_encours_m))
                            .setText(getString(R.string.synthese_encourscb_total_date, date0Formate));
                    ((TextView) findViewById(R.id.montant_encours_m))
                            .setText(Dialogue.formatAmount(synthese.getCurrentMonthEncours().getSign(), amount0, true, synthese.getCurrentMonthEncours().getCurrency()));

                    // The next-month bloc becomes clickable only in this branch, where both months
                    // exist and the current amount is above 0.
                    encoursNextMonthBloc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openNextMonthEncours();
                        }
                    });
                } else {
                    encoursState = enumStateBlocEncours.NOTHING;
                }
            }
            // Attached whenever at least one month is present, including the case where
            // encoursState fell back to NOTHING and the blocs stay hidden.
            encoursMonthBloc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCurrentMonthEncours();
                }
            });

        }
    }

    /**
     * Sets loadingMore before the thread starts, so the scroll listener and the bottom listener do
     * not start a second request meanwhile. The request goes through nextHistoriqueHandler with
     * the stored paginationKey, so the answer reaches onNextHistoReceived or onNextHistoError.
     * setLoading or onNextHistoReceived clears the flag again.
     */
    private void loadHistorique() {
        loadingMore = true;
        requestThread = new Thread(new Dialogue.thread_getHistorique(
                nextHistoriqueHandler, authent.getSessionToken(), synthese.getAccountNumber(), 50, "S", paginationKey));
        requestThread.start();
    }

    /**
     * Rebuilds the list for the current tab after a new page. While searching, it goes through
     * filterAndShow, so the newly loaded operations are searched too.
     */
    private void applyCurrentFilter() {
        if (searching) {
            filterAndShow();
        } else {
            if (currentFilter.equals("tous")) {
                displaySections(allOps);
            } else if (currentFilter.equals("revenus")) {
                displaySections(incomeOps);
            } else if (currentFilter.equals("depenses")) {
                displaySections(expenseOps);
            }
        }
    }

    /**
     * Appends the tab's list to displayedOps, which onNextHistoReceived has just cleared, reruns
     * filterOps with the saved query, shows the matches, and then sets the empty-footer state.
     */
    private void filterAndShow() {
        if (currentFilter.equals("tous")) {
            for (HistoOp op : allOps) {
                displayedOps.add(op);
            }
        } else if (currentFilter.equals("revenus")) {
            for (HistoOp op : incomeOps) {
                displayedOps.add(op);
            }
        } else if (currentFilter.equals("depenses")) {
            for (HistoOp op : expenseOps) {
                displayedOps.add(op);
            }
        }
        filteredOps = filterOps(searchQuery);
        displaySections(filteredOps);
        showEmptyState();
    }

    /**
     * Tracks the screen view, then, only with a network, starts the first-page request with an
     * empty pagination key through historiqueHandler. The floating menu is shown for accounts of
     * type "A", and the whole floating-button layout is hidden for others. Without a network, only
     * the connection error view appears and no request starts.
     */
    private void loadOperations() {
        Tag.tracker.trackWithLabel("Affichage_Historique", getApplicationContext(), synthese.getTrackingLabel());
        if (HttpSoap.isNetworkAvailable(this)) {
            findViewById(R.id.erreur_connection).setVisibility(View.GONE);
            // The first page goes to historiqueHandler, not nextHistoriqueHandler, so it arrives
            // in onHistoriqueReceived, which builds the lists and attaches the adapter.
            requestThread = new Thread(new Dialogue.thread_getHistorique(
                    historiqueHandler, authent.getSessionToken(), synthese.getAccountNumber(), 50, "D", ""));
            requestThread.start();
            if (synthese.getAccountType().equalsIgnoreCase("A")) {
                actionMenu.setVisibility(View.VISIBLE);
            } else {
                floatingButtonsLayout.setVisibility(View.GONE);
            }
            setupDocumentsButton();
            ribButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AHistorique.this, ARiceDetail.class);
                    intent.putExtra("IWANT_RED_ARROW_BACK", true);
                    intent.putExtra("KItemSynthese", synthese);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.erreur_connection).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The documents button is hidden when the session says electronic documents are hidden.
     * Otherwise it opens ADocuments.
     */
    private void setupDocumentsButton() {
        if (Singleton.getInstance().getAuthent().isEdocHidden()) {
            edocButton.setVisibility(View.GONE);
        } else {
            edocButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AHistorique.this, ADocuments.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Requires the "KItemSynthese" extra and finishes the activity without it. synthese must be
     * set before setupEncoursBlocs and the title read from it. The title joins the first text,
     * then the balance colored by its sign ("D" takes the negative color, anything else the
     * positive one), and, only when the overdraft amount is above 0, a second line at 70% size.
     * Loading the operations comes last.
     */
    private void setupHeader() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("KItemSynthese")) {
            showLoader();
            synthese = (CompteInterneSynt) b.getSerializable("KItemSynthese");
            setupEncoursBlocs();

            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(new SpannableString(getString(R.string.historique_new_title_firstpart) + " "));

            String sourceString = getString(R.string.historique_new_title_secondpart, Dialogue.formatAmount(synthese.getBalanceSign(), synthese.getBalance(), true, synthese.getBalanceCurrency()));
            SpannableString secondpart = new SpannableString(sourceString);
            if (synthese.getBalanceSign().equalsIgnoreCase("D")) {
                secondpart.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_solde_negatif)), 0, secondpart.length(), 0);
            } else {
                secondpart.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_solde_positif)), 0, secondpart.length(), 0);
            }
            builder.append(secondpart);

            if (synthese.getOverdraftAmount() > 0) {
                builder.append("\n");
                sourceString = getString(R.string.historique_new_title_decouvert, Dialogue.formatAmount(synthese.getOverdraftSign(), synthese.getOverdraftAmount(), true, synthese.getOverdraftCurrency()));
                SpannableString thirdpart = new SpannableString(sourceString);
                thirdpart.setSpan(new RelativeSizeSpan(.7f), 0, thirdpart.length(), 0);
                thirdpart.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_decouvert_autorise_header)), 0, thirdpart.length(), 0);
                builder.append(thirdpart);
            }

            titleView.setText(builder, TextView.BufferType.SPANNABLE);

            if (synthese != null) {
                loadOperations();
            }
        } else {
            finish();
        }
    }


    /**
     * Holds the date header view. Its root gets a touch listener that hides the keyboard.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View headerRootView;
        private final TextView headerTitleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerRootView = itemView;
            headerTitleView = (TextView) itemView.findViewById(R.id.HeaderItem);
        }
    }

    /**
     * separatorBackground keeps the separator's original drawable from construction, so a recycled
     * holder whose separator was made transparent as a section's last row can get it back.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemRootView;
        private final TextView labelView;
        private final TextView amountView;
        private final LinearLayout encoursDetailLayout;
        private final View separatorView;
        private final Drawable separatorBackground;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemRootView = itemView;
            labelView = (TextView) itemView.findViewById(R.id.libelle_operation);
            amountView = (TextView) itemView.findViewById(R.id.solde_operation);
            encoursDetailLayout = (LinearLayout) itemView.findViewById(R.id.EncoursCB_detail);
            separatorView = itemView.findViewById(R.id.sep_histo);
            separatorBackground = separatorView.getBackground();
        }
    }

    private class FailedViewHolder extends RecyclerView.ViewHolder {
        private final Button retryButton;

        FailedViewHolder(View itemView) {
            super(itemView);
            retryButton = (Button) itemView.findViewById(R.id.ButtonRetry);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final Button extendSearchButton;
        private final TextView noResultText;

        EmptyViewHolder(View view) {
            super(view);
            extendSearchButton = (Button) view.findViewById(R.id.bt_etendre_recherche);
            noResultText = (TextView) view.findViewById(R.id.recherche_sans_resultat);
        }
    }

    /**
     * One day's operations. The constructor copies the given list into visibleOps, which drives
     * the row count and binding, while sectionOps keeps the list as passed. Built with an empty
     * list and an empty title, it also serves as the host for the loading, failed and empty
     * footers.
     */
    private class DatesSection extends Section implements FilterableSection {
        String title;
        List<HistoOp> sectionOps;
        List<HistoOp> visibleOps;

        DatesSection(String title, List<HistoOp> dateSortedOps) {
            super(new SectionParameters.Builder(R.layout.historique_bloc_operation)
                    .headerResourceId(R.layout.generic_bloc_header)
                    .loadingResourceId(R.layout.loader_footer_histo)
                    .failedResourceId(R.layout.failed_footer_histo)
                    .emptyResourceId(R.layout.empty_footer_histo)
                    .build());
            this.title = title;
            this.sectionOps = dateSortedOps;
            visibleOps = new ArrayList<>(dateSortedOps);
        }

        // Binds the date header
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.headerTitleView.setText(title);
            // Hides the soft keyboard on touch and returns false, so the touch still reaches the
            // other handlers of the view.
            headerHolder.headerRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) AHistorique.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
            headerHolder.headerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerHolder.headerTitleView.getText().toString().contains("historique")) {

                    }
                }
            });
        }

        // Binds one operation row
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The row is the section's last when position + 1 reaches the size. For example, with
            // 3 rows, position 2 gets a transparent separator, while position 1 gets the saved
            // background back.
            if (visibleOps.size() <= position + 1) {
                itemHolder.separatorView.setBackgroundResource(R.color.transparent);
            } else {
                itemHolder.separatorView.setBackground(itemHolder.separatorBackground);
            }
            itemHolder.labelView.setText(StringUtils.toSpanned(visibleOps.get(position).getLiblOprt()));
            // Recycled holders may carry an expanded panel from another row, so each bind hides
            // the panel and its text and shows the progress bar again. loadOpDetail fetches only
            // while that progress bar is visible.
            itemHolder.encoursDetailLayout.setVisibility(View.GONE);
            itemHolder.itemRootView.findViewById(R.id.operation_detail).setVisibility(View.GONE);
            itemHolder.itemRootView.findViewById(R.id.libelle_detail).setVisibility(View.GONE);
            itemHolder.itemRootView.findViewById(R.id.progress_bar_native).setVisibility(View.VISIBLE);
            // Operations with sign "C" get the positive color and a "+" prefix. Every other sign
            // gets color g1 and the amount as formatAmount returns it.
            if (visibleOps.get(position).getSign().equals("C")) {
                itemHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.color_solde_positif));
                itemHolder.amountView.setText("+" + Dialogue.formatAmount(visibleOps.get(position).getSign(), visibleOps.get(position).getAmount(), true, visibleOps.get(position).getCurrency()));
            } else {
                itemHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.g1));
                itemHolder.amountView.setText(Dialogue.formatAmount(visibleOps.get(position).getSign(), visibleOps.get(position).getAmount(), true, visibleOps.get(position).getCurrency()));
            }

            // Type "G" rows show the card-pending layout. Clicking them opens ADebitsDiffNew
            // instead of expanding a detail panel.
            if (visibleOps.get(position).getOperationType().equalsIgnoreCase("G")) {
                itemHolder.encoursDetailLayout.setVisibility(View.VISIBLE);
            }

            itemHolder.itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to pick the operation from this
                    // section's visibleOps.
                    onOpClicked(visibleOps.get(position), v);
                }
            });

            itemHolder.itemRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }

        // Number of operation rows in this section
        @Override
        public int getContentItemsTotal() {
            return visibleOps.size();
        }

        // Creates the holder of an operation row
        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        // Creates the holder of the date header
        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        // Creates the holder of the failed footer
        @Override
        public RecyclerView.ViewHolder getFailedViewHolder(View view) {
            return new FailedViewHolder(view);
        }

        // Creates the holder of the empty footer
        @Override
        public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
            return new EmptyViewHolder(view);
        }

        // Binds the failed footer
        @Override
        public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
            // Retry shows the loading footer and requests the next page only when a network is
            // available. Otherwise the tap does nothing.
            final FailedViewHolder failedHolder = (FailedViewHolder) holder;
            failedHolder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HttpSoap.isNetworkAvailable(context)) {
                        showLoadingState();
                        sectionAdapter.notifyDataSetChanged();
                        loadHistorique();
                    }
                }
            });
        }

        // Binds the empty footer
        @Override
        public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
            // When redirected to documents, the extend-search button is hidden and its click does
            // nothing. Otherwise it loads the next page, so the search covers more history.
            final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            setEmptyMessage(emptyHolder.noResultText);
            if (edocRedirect) {
                emptyHolder.extendSearchButton.setVisibility(View.GONE);
            }
            emptyHolder.extendSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!edocRedirect) {
                        showLoadingState();
                        sectionAdapter.notifyDataSetChanged();
                        loadHistorique();
                    }
                }
            });
        }

        /**
         * Picks the wording from filteredOps: the not-found text when it is empty, the singular
         * text for one match, and the "_s" text for more. Each is followed by a line with two
         * dates, the second being the date of allOps' first element, the newest of the first page.
         * Any exception while formatting is logged and leaves the view's text as it was.
         */
        private void setEmptyMessage(TextView emptyMessage) {
            if (filteredOps.isEmpty()) {
                try {
                    if (allOps.size() != 1) {
                        emptyMessage.setText(String.format("%1$s%n%2$s au %3$s", context.getString(R.string.historique_recherche_etendue_txt_pas_touve),
                                dateFormat.format(allOps.get(allOps.size() - 2).getDate()), dateFormat.format(allOps.get(0).getDate())));
                    } else {
                        emptyMessage.setText(String.format("%1$s%n%2$s au %3$s", context.getString(R.string.historique_recherche_etendue_txt_pas_touve),
                                dateFormat.format(allOps.get(0).getDate()), dateFormat.format(allOps.get(0).getDate())));
                    }
                } catch (Exception e1) {
                    Timber.d(e1.toString());
                }
            } else {
                if (filteredOps.size() == 1) {
                    try {
                        if (allOps.size() != 1) {
                            emptyMessage.setText(String.format("%1$s%n%2$s au %3$s", context.getString(R.string.historique_recherche_etendue_txt),
                                    dateFormat.format(allOps.get(allOps.size() - 2).getDate()), dateFormat.format(allOps.get(0).getDate())));
                        } else {
                            emptyMessage.setText(String.format("%1$s%n%2$s au %3$s", context.getString(R.string.historique_recherche_etendue_txt),
                                    dateFormat.format(allOps.get(0).getDate()), dateFormat.format(allOps.get(0).getDate())));
                        }
                    } catch (Exception e1) {
                        Timber.d(e1.toString());
                    }
                } else {
                    try {
                        if (allOps.size() != 1) {
                            emptyMessage.setText(String.format("%1$s%n%2$s au %3$s", context.getString(R.string.historique_recherche_etendue_txt_s),
                                    dateFormat.format(allOps.get(allOps.size() - 2).getDate()), dateFormat.format(allOps.get(0).getDate())));
                        } else {
                            emptyMessage.setText(String.format("%1$s%n%2$s au %3$s", context.getString(R.string.historique_recherche_etendue_txt),
                                    dateFormat.format(allOps.get(0).getDate()), dateFormat.format(allOps.get(0).getDate())));
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
        }

        /**
         * Type "G" operations open the deferred-debit screen with the operation and the account
         * summary. Other rows toggle their detail panel. Opening one hides the panel opened
         * before, makes this one current, and fetches its detail, while tapping an open panel
         * hides detailView.
         */
        private void onOpClicked(HistoOp op, View view) {
            if (op.getOperationType().equalsIgnoreCase("G")) {
                Intent intent = new Intent(AHistorique.this, ADebitsDiffNew.class);
                intent.putExtra("KDebitDiff", op);
                intent.putExtra("KItemSynthese", synthese);
                startActivity(intent);
            } else {
                if (view.findViewById(R.id.operation_detail).getVisibility() == View.GONE) {
                    detailView = view.findViewById(R.id.operation_detail);
                    if (openedDetailView != null) {
                        openedDetailView.setVisibility(View.GONE);
                    }
                    openedDetailView = detailView;
                    detailView.setVisibility(View.VISIBLE);
                    loadOpDetail(op);

                } else {
                    detailView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Fetches only while the progress bar is visible, meaning the detail was not yet loaded
         * since the row was bound. Each callback hides the bar, so reopening the same row keeps
         * its text without a new request. A detail type containing "1" is checked first and uses
         * the plain detail request. One containing "2" uses the Sdd request for operation type "P"
         * and the Sepa request otherwise. Any other type starts nothing, and the bar keeps
         * spinning.
         */
        private void loadOpDetail(HistoOp op) {
            if (detailView.findViewById(R.id.progress_bar_native).getVisibility() == View.VISIBLE) {
                if (op.getDetailType().contains("1")) {
                    new Thread(new Dialogue.thread_getDetailOp(detailOpHandler,
                            authent.getSessionToken(), synthese.getAccountNumber(), op.getReference())).start();
                } else if (op.getDetailType().contains("2")) {
                    if (op.getOperationType().equalsIgnoreCase("P")) {
                        new Thread(new Dialogue.thread_getDetailOpSdd(detailOpSddHandler,
                                authent.getSessionToken(), synthese.getAccountNumber(), op.getReference())).start();
                    } else {
                        new Thread(new Dialogue.thread_getDetailOpSepa(detailOpSepaHandler,
                                authent.getSessionToken(), synthese.getAccountNumber(), op.getReference())).start();
                    }
                }
            }
        }
    }


    /**
     * "reessayer" refreshes the menu and reruns the whole header setup when a network is back.
     * ButtonRetry requests the next page. The three tab views switch the filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reessayer:
                invalidateOptionsMenu();
                if (HttpSoap.isNetworkAvailable(this)) {
                    setupHeader();
                }
                break;
            case R.id.ButtonRetry:
                if (HttpSoap.isNetworkAvailable(this)) {
                    loadHistorique();
                }
                break;
            case R.id.recherche_tous:
                selectAllFilter();
                break;
            case R.id.recherche_revenu:
                selectIncomeFilter();
                break;
            case R.id.recherche_depense:
                selectExpenseFilter();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up after super.onCreate, and the floating menu starts hidden until
        // loadOperations knows the account type.
        super.onCreate(savedInstanceState);
        actionMenu = (FloatingActionMenu) findViewById(R.id.floatingButtonHistorique);
        edocButton = (FloatingActionButton) findViewById(R.id.floating_button_edoc);
        ribButton = (FloatingActionButton) findViewById(R.id.floating_button_rib);
        actionMenu.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.titlebar);

        // context is a field the class uses without declaring it, and it is read by the adapters,
        // colors and intents in this class.
        context = this;
        searchTracked = false;
        noOperations = false;

        tabsLayout = (LinearLayout) findViewById(R.id.tabs);
        tabsLayout.setVisibility(View.GONE);
        underlineTous = findViewById(R.id.underline_tous);
        underlineRevenus = findViewById(R.id.underline_revenu);
        underlineDepenses = findViewById(R.id.underline_depense);
        tabTous = (TextView) findViewById(R.id.recherche_tous);
        tabTous.setOnClickListener(this);
        tabRevenus = (TextView) findViewById(R.id.recherche_revenu);
        tabRevenus.setOnClickListener(this);
        tabDepenses = (TextView) findViewById(R.id.recherche_depense);
        tabDepenses.setOnClickListener(this);

        floatingButtonsLayout = (LinearLayout) findViewById(R.id.ll_floating_button);

        encoursMonthBloc = findViewById(R.id.blocs_encours_mois);
        encoursNextMonthBloc = findViewById(R.id.blocs_encours_mois_plus_un);
        encoursSeparator = findViewById(R.id.encours_separation);

        displayedOps = new ArrayList<>();
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewoperations);
        // Reaching the bottom loads the next page under the same three guards as updateOnScroll:
        // not redirected, no load running, and no search active.
        sectionAdapter.setOnBottomReachedListener(new SectionedRecyclerViewAdapter.OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                if (!edocRedirect) {
                    if (!loadingMore) {
                        if (!searching) {
                            loadHistorique();
                        }
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateOnScroll(recyclerView, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateLogged(newState);
            }
        });

        // With no session, it opens the dashboard and finishes. Without a network, it shows the
        // error view with a retry button that reruns setupHeader through onClick.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else if (HttpSoap.isNetworkAvailable(this)) {
            setupHeader();
        } else {
            Tag.tracker.track("Affichage_Comptes_PasDOperation", context);
            findViewById(R.id.erreur_connection).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.reessayer)).setText(R.string.synthese_button_reessayer);
            titleView.setText("Comptes");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages of both history handlers, so a page arriving after destruction is
        // not delivered to this activity. The detail and card-pending handlers are left as they
        // are.
        historiqueHandler.removeCallbacksAndMessages(null);
        nextHistoriqueHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
        // Acts only on the first key-down of back. If a request thread is still running, it
        // interrupts it, hides the progress and finishes. It returns false in every case, so the
        // key is never consumed here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (arg1) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        if (requestThread != null) {
                            if (requestThread.isAlive()) {
                                requestThread.interrupt();
                                hideProgress();
                                finish();
                            }
                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than search, such as the home arrow, behaves like back: it collapses an
        // open search field, and otherwise finishes.
        if (item.getItemId() != R.id.menu_search) {
            if (searchView.isIconified()) {
                finish();
            } else {
                searchView.setIconified(true);
            }
            return true;
        } else if (item.getItemId() == R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is hidden without a network or once the first page came back empty.
        // onHistoriqueReceived calls invalidateOptionsMenu so that this runs again with
        // noOperations set.
        getMenuInflater().inflate(R.menu.history_menu_new, menu);
        MenuItem itemSearch = menu.findItem(R.id.menu_search);

        if (HttpSoap.isNetworkAvailable(this)) {
            if (noOperations) {
                itemSearch.setVisible(false);
            }
        } else {
            itemSearch.setVisible(false);
        }

        searchView = (SearchView) itemSearch.getActionView();

        ImageView v = (ImageView) searchView.findViewById(R.id.search_button);
        v.setImageResource(R.drawable.ic_search_red);
        TextView txt = (TextView) searchView.findViewById(R.id.search_src_text);
        txt.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Ubuntu-Regular.ttf"));

        // Opening search hides the floating buttons of "A" accounts, the up arrow, the
        // card-pending blocs and the title, and shows the filter tabs.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synthese.getAccountType().equalsIgnoreCase("A")) {
                    floatingButtonsLayout.setVisibility(View.GONE);
                }

                try {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
                tabsLayout.setVisibility(View.VISIBLE);

                //Hide encours bloc
                encoursSeparator.setVisibility(View.GONE);
                encoursMonthBloc.setVisibility(View.GONE);
                encoursNextMonthBloc.setVisibility(View.GONE);
                setTitleVisible(false);
            }
        });

        // Closing search restores the blocs from encoursState and lists every loaded operation
        // again, with the "tous" tab colored as selected. Returning false leaves SearchView's
        // default of clearing and collapsing the field.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (synthese.getAccountType().equalsIgnoreCase("A")) {
                    floatingButtonsLayout.setVisibility(View.VISIBLE);
                }

                tabsLayout.setVisibility(View.GONE);
                updateEncoursBlocs();

                displayedOps.clear();
                // Before the first page has arrived there is no list to restore.
                if (allOps != null) {
                    for (HistoOp op : allOps) {
                        displayedOps.add(op);
                    }
                    if (filteredOps != null) {
                        filteredOps.clear();
                    }
                    displaySections(allOps);
                }
                setTitleVisible(true);

                tabTous.setTextColor(ContextCompat.getColor(context, R.color.CE1));
                tabRevenus.setTextColor(ContextCompat.getColor(context, R.color.G2));
                tabDepenses.setTextColor(ContextCompat.getColor(context, R.color.G2));

                underlineTous.setBackgroundColor(ContextCompat.getColor(context, R.color.CE1));
                underlineRevenus.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));
                underlineDepenses.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));

                try {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } catch (NullPointerException e) {
                    Timber.e(e.getMessage());
                }
                return false;
            }
        });

        searchView.setQueryHint("");
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("recherche-detail", "onQueryTextChange");
        // Tracks the first use of the search field only once per activity instance.
        if (!searchTracked) {
            Tag.tracker.track("Clic_Zone_Recherche", getApplicationContext());
            searchTracked = true;
        }
        // Before the first page has arrived there is nothing to search.
        if (allOps == null) {
            return true;
        }
        // A non-empty query refills displayedOps from the current tab, filters it, shows the
        // matches and ends with the empty footer. An empty query ends the search, shows the whole
        // tab list, and brings the loading footer back unless redirected.
        if (query.length() > 0) {
            searchQuery = query;
            displayedOps.clear();
            addOpsForFilter();
            filteredOps = filterOps(query);
            displaySections(filteredOps);
            searching = true;
            showEmptyState();
        } else {
            searching = false;
            searchQuery = "";
            displayedOps.clear();
            if (currentFilter.equals("tous")) {
                displaySections(allOps);
            } else if (currentFilter.equals("revenus")) {
                displaySections(incomeOps);
            } else if (currentFilter.equals("depenses")) {
                displaySections(expenseOps);
            }
            if (!edocRedirect) {
                showLoadingState();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the screen is visible and Constants.enabledCopy is set, A4S in-app messages are
        // locked. onStop unlocks them.
        if (Constants.enabledCopy) {
            A4S.get(context).setInAppDisplayLocked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Constants.enabledCopy) {
            A4S.get(context).setInAppDisplayLocked(false);
        }
    }

    /**
     * Only the idle state acts: if scrolling stopped at the top with the tabs hidden, meaning no
     * search is open, the card-pending blocs come back as encoursState says.
     */
    private void onScrollStateLogged(int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Timber.d("The RecyclerView is not scrolling");
                if (atTop && tabsLayout.getVisibility() == View.GONE) {
                    updateEncoursBlocs();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Timber.d("Scrolling now");
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Timber.d("Scroll Settling");
                break;
        }
    }

    /**
     * Removes the items with null content in place through the iterator, which avoids a
     * ConcurrentModificationException, and returns the same list object.
     */
    private ArrayList<EnCoursCBItemEntete> removeEmptyEntetes(ArrayList<EnCoursCBItemEntete> listAll) {
        ListIterator<EnCoursCBItemEntete> iterator = listAll.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().getContent() == null) {
                iterator.remove();
            }
        }
        return listAll;
    }

    /**
     * Operations with id 99999998 are skipped. Each other one is matched on its uppercased label,
     * then "##", then its formatted amount with whitespace removed, so a query can match the
     * amount as well as the label. Each match is a clone, so highlighting never changes the labels
     * held in allOps. A match found only in the amount keeps its label as it was, and one found in
     * the label shows it uppercased with tags.
     */
    private void collectMatchingOps(ArrayList<HistoOp> toReturn) {
        for (int i = 0; i < displayedOps.size(); i++) {
            if (displayedOps.get(i).getId() != 99999998) {
                String opLabel = displayedOps.get(i).getLiblOprt().toUpperCase();
                String opAmount = Dialogue.formatAmount(displayedOps.get(i).getSign(), displayedOps.get(i).getAmount(), true, displayedOps.get(i).getCurrency());
                opAmount = opAmount.replaceAll("\\s", ""); //remove blank spaces from amount
                currentOp = (HistoOp) displayedOps.get(i).clone();
                String matchingToBe = opLabel + "##" + opAmount;
                boolean match = matchesAllTerms(matchingToBe);
                if (match) {
                    highlightSearchTerms(opLabel);
                    toReturn.add(currentOp);
                }
            }
        }
    }

    /**
     * Splits the query on single spaces and uppercases each part. For example, "carte marche"
     * gives ["CARTE", "MARCHE"], and both must appear for a match. Two spaces in a row give an
     * empty term, which matches anything. A null or empty query returns an empty list and leaves
     * searchTerms unchanged.
     */
    private ArrayList<HistoOp> filterOps(String query) {
        ArrayList<HistoOp> toReturn = new ArrayList<>();

        //Set search terms
        if (query != null && query.length() > 0) {
            searchTerms = new ArrayList<>();
            if (query.contains(" ")) { //if there are multiple words (seperated by whitespace)
                String[] parts = query.split(" ");
                for (int i = 0; i < parts.length; i++) {
                    searchTerms.add(parts[i].toUpperCase());
                }
            } else { //else there is only one word
                searchTerms.add(query.toUpperCase());
            }

            collectMatchingOps(toReturn);

        }
        return toReturn;
    }


    @Override
    public void onNextHistoError() {
        // A failed later page shows the failed footer with its retry button, keeping what is
        // already listed.
        showFailedState();
    }

    @Override
    public void onHistoriqueError() {
        // A failed first page closes the screen.
        finish();
    }

    @Override
    public void dismissProgress() {
        hideProgress();
    }

    public void displaySections(List<HistoOp> ops) {
        // Removes every section and starts a new one each time the French day label differs from
        // the previous operation's label. The starting value is the pattern text, which no
        // formatted date equals, so the first operation always opens a section. The section's rows
        // come from opsForDate, which picks the operations whose Date equals this operation's Date
        // exactly. The footer comes last, then the adapter is notified.
        sectionAdapter.removeAllSections();
        String currentHeaderDate = "d MMMM yyyy";
        for (HistoOp op : ops) {
            currentDateLabel = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(op.getDate());
            currentDayOps = opsForDate(op.getDate(), ops);

            if (!currentDateLabel.equals(currentHeaderDate)) {
                currentHeaderDate = currentDateLabel;
                if (!currentDayOps.isEmpty()) {
                    currentSection = new DatesSection(currentDateLabel, currentDayOps);
                    sectionAdapter.addSection(currentSection);
                }
            }
        }

        if (!edocRedirect) {
            showLoadingState();
        } else {
            edocSection = new DatesSection(getString(R.string.historique_renvoi_vers_edoc), new ArrayList<HistoOp>());
            sectionAdapter.addSection(edocSection);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHistoriqueReceived(Historique historique) {
        // Sorts the first page newest first in place, then builds the sections the same way as
        // displaySections and splits each operation by sign, without case. An empty page sets
        // noOperations, refreshes the menu so search disappears, and swaps the list for the
        // no-operation view. The layout manager and the adapter are attached only here, so the
        // list stays unbound until the first page arrives.
        if (historique.getStatus().equalsIgnoreCase("F")) {
            edocRedirect = true;
        }
        paginationKey = historique.getPaginationKey();
        allOps = historique.getOperations();
        Collections.sort(allOps, new ComparatorHistoriqueDateDecroissant());
        expenseOps = new ArrayList<>();
        incomeOps = new ArrayList<>();

        if (allOps.isEmpty()) {
            noOperations = true;
            invalidateOptionsMenu();
            findViewById(R.id.pas_d_operation).setVisibility(View.VISIBLE);
            findViewById(R.id.recyclerviewoperations).setVisibility(View.GONE);
        }

        String currentHeaderDate = "d MMMM yyyy";
        for (HistoOp op : allOps) {
            operationCount++;
            currentDateLabel = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(op.getDate());
            currentDayOps = opsForDate(op.getDate(), allOps);

            if (!currentDateLabel.equals(currentHeaderDate)) {
                currentHeaderDate = currentDateLabel;
                if (!currentDayOps.isEmpty()) {
                    currentSection = new DatesSection(currentDateLabel, currentDayOps);
                    sectionAdapter.addSection(currentSection);
                }
            }

            if (op.getSign().equalsIgnoreCase("D")) {
                expenseOps.add(op);
            } else if (op.getSign().equalsIgnoreCase("C")) {
                incomeOps.add(op);
            }
        }

        if (!edocRedirect) {
            showLoadingState();
        } else {
            edocSection = new DatesSection(getString(R.string.historique_renvoi_vers_edoc), new ArrayList<HistoOp>());
            sectionAdapter.addSection(edocSection);
        }

        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sectionAdapter);

        Tag.tracker.track("Affichage_Comptes_ListeDesOperations", context);
    }

    @Override
    public void setLoading(Boolean loading) {
        // Lets the request thread clear or set loadingMore, so a new page can be requested after a
        // failure.
        loadingMore = loading;
    }

    @Override
    public void onNextHistoReceived(Historique historique) {
        // Later pages are appended unsorted and split with exact "D" and "C" matches. Then
        // displayedOps is cleared and the current tab or search is rebuilt. loadingMore is cleared
        // last, so scrolling cannot request another page while the list is being rebuilt.
        paginationKey = historique.getPaginationKey();
        allOps.addAll(historique.getOperations());

        for (HistoOp op : historique.getOperations()) {
            operationCount++;
            if (op.getSign().equals("D")) {
                expenseOps.add(op);
            } else if (op.getSign().equals("C")) {
                incomeOps.add(op);
            }
        }

        if (historique.getStatus().equalsIgnoreCase("F")) {
            edocRedirect = true;
        }

        displayedOps.clear();
        applyCurrentFilter();

        loadingMore = false;
    }

    @Override
    public void onDetailOpReceived(DetailOp op) {
        // Each detail callback writes into detailView, the panel of the row expanded last, then
        // shows the text and hides the progress bar. Here the label lines are joined by
        // StringUtils.joinLines.
        String label = StringUtils.joinLines(op.getLabel());
        ((TextView) detailView.findViewById(R.id.libelle_detail)).setText(label);
        detailView.findViewById(R.id.libelle_detail).setVisibility(View.VISIBLE);
        detailView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
    }

    @Override
    public void onDetailOpSepaReceived(DetailOpSepa op) {
        // Prefixes the beneficiary on its own line before the label.
        String label = "BENEFICIAIRE : " + op.getBeneficiary() + "\n" + op.getLabel();
        ((TextView) detailView.findViewById(R.id.libelle_detail)).setText(label);
        detailView.findViewById(R.id.libelle_detail).setVisibility(View.VISIBLE);
        detailView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
    }

    @Override
    public void onDetailOpSddReceived(DetailOpSdd op) {
        // Shows the creditor name with its identifier in parentheses, then the detail label on a
        // second line, with both headings uppercased.
        String label = getString(R.string.creancier).toUpperCase() + " : " + op.getCreditorName() + " (" + op.getCreditorId() + ")\n" +
                getString(R.string.detail).toUpperCase() + " : " + op.getLabel();
        ((TextView) detailView.findViewById(R.id.libelle_detail)).setText(label);
        detailView.findViewById(R.id.libelle_detail).setVisibility(View.VISIBLE);
        detailView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
    }

    @Override
    public void onEncoursCBReceived(EnCoursCBEntetes listEncours) {
        ArrayList<EnCoursCBItemEntete> list = listEncours.getItems();
        // Items with null content are dropped first. Exactly one remaining item opens its details
        // directly. Zero or several open the list screen with the whole list.
        removeEmptyEntetes(list);

        if (synthese != null) {
            if (list.size() == 1) {
                Intent detailsIntent = new Intent(context, AEnCoursDetailsNew.class);
                detailsIntent.putExtra("KAuthent", authent);
                detailsIntent.putExtra("KItemSynthese", synthese);
                detailsIntent.putExtra("KItemENCOURSCB", list.get(0));
                startActivity(detailsIntent);
            } else {
                Intent intent = new Intent(context, AEnCoursCBNew.class);
                intent.putExtra("KItemSynthese", synthese);
                intent.putExtra("KListEnCours", list);
                intent.putExtra("KAuthent", authent);
                startActivity(intent);
            }
        }
    }

    private void updateOnScroll(RecyclerView recyclerView, int dy) {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Requests the next page once the last visible adapter position reaches half of
        // operationCount, under the usual guards. For example, with 50 operations loaded, the load
        // starts when position 25 becomes visible. Adapter positions also count section headers,
        // so that happens before row 25 is reached.
        int lastVisible = llm.findLastVisibleItemPosition();
        if (operationCount / 2 <= lastVisible) {
            if (!edocRedirect) {
                if (!loadingMore) {
                    if (!searching) {
                        loadHistorique();
                    }
                }
            }
        }
        if (edocRedirect) {
            Resources r = getApplicationContext().getResources();
            // Adds 60 dp of bottom padding, converted by screen density (a density of 3 gives 180
            // px), and turns off clip-to-padding so the last section can scroll clear of the
            // padding.
            int px = (int) (60 * r.getDisplayMetrics().density);
            RecyclerView r2 = (RecyclerView) findViewById(R.id.recyclerviewoperations);
            r2.setPadding(0, 0, 0, px);
            r2.setClipToPadding(false);
        }
        // atTop holds only when position 0 is the first visible one.
        if (llm.findFirstVisibleItemPosition() == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
        // Scrolling down by more than 1 pixel hides the card-pending blocs. onScrollStateLogged
        // brings them back at the top.
        if (dy > 1) {
            if (encoursMonthBloc.getVisibility() != View.GONE) {
                encoursMonthBloc.setVisibility(View.GONE);
                encoursNextMonthBloc.setVisibility(View.GONE);
                encoursSeparator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the operations whose Date is exactly equal to the one given, in list order, in a new
     * list. An operation of the same day with another time is not included.
     */
    private List<HistoOp> opsForDate(Date currentOpDate, List<HistoOp> operations) {
        List<HistoOp> ops = new ArrayList<>();

        for (HistoOp op : operations) {
            if (op.getDate().equals(currentOpDate)) {
                ops.add(op);
            }
        }

        return ops;
    }

    // Menu Options - Filter Operations
    private void selectAllFilter() {
        // Before the first page has arrived there is nothing to filter.
        if (allOps == null) {
            return;
        }
        // Refills displayedOps with every loaded operation and shows either the search matches
        // among them or all of them. Then it colors the "tous" tab and underline CE1 and the other
        // two G2.
        currentFilter = "tous";
        displayedOps.clear();
        for (HistoOp op : allOps) {
            displayedOps.add(op);
        }
        if (searching) {
            filteredOps = filterOps(searchQuery);
            displaySections(filteredOps);
            showEmptyState();
        } else {
            displaySections(allOps);
        }
        tabTous.setTextColor(ContextCompat.getColor(context, R.color.CE1));
        tabRevenus.setTextColor(ContextCompat.getColor(context, R.color.G2));
        tabDepenses.setTextColor(ContextCompat.getColor(context, R.color.G2));
        underlineTous.setBackgroundColor(ContextCompat.getColor(context, R.color.CE1));
        underlineRevenus.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));
        underlineDepenses.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));

    }

    /**
     * Same steps as selectAllFilter, over incomeOps, with the "revenus" tab highlighted.
     */
    private void selectIncomeFilter() {
        if (allOps == null) {
            return;
        }
        currentFilter = "revenus";
        displayedOps.clear();
        for (HistoOp op : incomeOps) {
            displayedOps.add(op);
        }
        if (searching) {
            filteredOps = filterOps(searchQuery);
            displaySections(filteredOps);
            showEmptyState();
        } else {
            displaySections(incomeOps);
        }
        tabTous.setTextColor(ContextCompat.getColor(context, R.color.G2));
        tabRevenus.setTextColor(ContextCompat.getColor(context, R.color.CE1));
        tabDepenses.setTextColor(ContextCompat.getColor(context, R.color.G2));
        underlineTous.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));
        underlineRevenus.setBackgroundColor(ContextCompat.getColor(context, R.color.CE1));
        underlineDepenses.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));
    }

    /**
     * Same steps over expenseOps, with the "depenses" tab highlighted.
     */
    private void selectExpenseFilter() {
        if (allOps == null) {
            return;
        }
        currentFilter = "depenses";
        displayedOps.clear();
        for (HistoOp op : expenseOps) {
            displayedOps.add(op);
        }
        if (searching) {
            filteredOps = filterOps(searchQuery);
            displaySections(filteredOps);
            showEmptyState();
        } else {
            displaySections(expenseOps);
        }
        tabTous.setTextColor(ContextCompat.getColor(context, R.color.G2));
        tabRevenus.setTextColor(ContextCompat.getColor(context, R.color.G2));
        tabDepenses.setTextColor(ContextCompat.getColor(context, R.color.CE1));
        underlineTous.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));
        underlineRevenus.setBackgroundColor(ContextCompat.getColor(context, R.color.G2));
        underlineDepenses.setBackgroundColor(ContextCompat.getColor(context, R.color.CE1));
    }

    /**
     * Requests card-pending data with only the next-month summary and null for the current month.
     * The answer reaches onEncoursCBReceived. Without a network, it shows the no-connection dialog
     * instead.
     */
    private void openNextMonthEncours() {
        if (HttpSoap.isNetworkAvailable(context)) {
            showLoader();
            CompteInterneEnCoursSynt enCoursCBM1 = null;
            if (synthese.getNextMonthEncours() != null)
                enCoursCBM1 = synthese.getNextMonthEncours();

            requestThread = new Thread(new Dialogue.thread_getEnCoursCB(encoursCBHandler,
                    authent.getSessionToken(), synthese.getAccountNumber(), null, enCoursCBM1));
            requestThread.start();
        } else {
            DialogUtils.showNoConnectionDialog(context);
        }
    }

    /**
     * Mirror of openNextMonthEncours: it passes the current-month summary and null for the next
     * month.
     */
    private void openCurrentMonthEncours() {
        if (HttpSoap.isNetworkAvailable(context)) {
            showLoader();
            CompteInterneEnCoursSynt enCoursCBM0 = null;
            if (synthese.getCurrentMonthEncours() != null)
                enCoursCBM0 = synthese.getCurrentMonthEncours();
            requestThread = new Thread(new Dialogue.thread_getEnCoursCB(encoursCBHandler,
                    authent.getSessionToken(), synthese.getAccountNumber(), enCoursCBM0, null));
            requestThread.start();
        } else {
            DialogUtils.showNoConnectionDialog(context);
        }
    }

    @Override
    public int getLayoutResId() {
        // Layout that holds every view this activity looks up by id.
        return R.layout.historique_rech;
    }
}
