/*
 * Shows a list of deferred debits (DebitDiffere items) for one account operation, grouped under
 * day headers, loaded page by page and searchable. The account and the operation come from intent
 * extras. loadFirstPage and loadNextPage each run a Dialogue request on a worker thread, and the
 * reply comes back through firstPageHandler or nextPageHandler on the main thread. Each reply is
 * merged into allDebits, re-sorted and turned into day sections of the sectioned adapter, with a
 * footer section for the loading, empty or failed state. The allLoaded and loading flags decide
 * when another page may be requested, and onQueryTextChange copies allDebits into sourceDebits,
 * filters it into filteredDebits and redraws through showDebits.
 */
package com.melmelin.android.mobilebanking.activities.encours;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.Section;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffDateCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffDateDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffLibelleCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffLibelleDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffMontantCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffMontantDecroissant;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ADebitsDiffNew extends AbstractSimpleActivity implements View.OnClickListener,
    DialogInterface.OnKeyListener, SearchView.OnQueryTextListener {

  /**
   * Title bar text; loadFirstPage replaces the default title with one carrying the operation
   * amount, and setTitleVisible hides it while the search field is open.
   */
  private TextView titleView;

  private CompteInterneSynt compteSynthese = null;
  /**
   * Last page response received by either handler; each page overwrites it, so it only reflects
   * the latest one.
   */
  private DebitDiffResult debitDiffResult = null;
  /**
   * Master list of every debit loaded so far; the first page replaces it with the response list,
   * and each later page is appended before the whole list is re-sorted with sortType.
   */
  private ArrayList<DebitDiffere> allDebits = new ArrayList<>();
  /**
   * Order applied by sortDebits after each page; nothing in this screen changes it, so the lists
   * stay in descending date order.
   */
  private Constantes.SortTypeHisto sortType = Constantes.SortTypeHisto.DATEDECROISSANT;
  /**
   * Set once a response's navigation indicator equals "F"; while it is false, every redraw adds a
   * loading footer and reaching the bottom triggers loadNextPage.
   */
  private boolean allLoaded = false;
  /**
   * True while a next-page request is pending, and also left true after a failed page so that
   * onBottomReached stops requesting; only a successful next page clears it.
   */
  private boolean loading = false;
  /**
   * Result of the last filterDebits call; null until the first search, and emptied when the search
   * view closes.
   */
  private ArrayList<DebitDiffere> filteredDebits = null;
  /**
   * Clone built by collectMatchingDebits and finished by addHighlightedDebit, which reads it from
   * this field rather than from a parameter, so for each debit the two must run in that order.
   */
  private DebitDiffere filteredDebit;
  /**
   * Copy of allDebits that the filter walks; refilled before each search and cleared when the
   * query becomes empty.
   */
  private ArrayList<DebitDiffere> sourceDebits = null;
  private String query = "";
  /**
   * query holds the last non-empty search text and searching tells whether a search is active;
   * nextPageHandler uses both to re-filter a newly loaded page.
   */
  private boolean searching = false;
  /**
   * Ensures the search-zone tag is sent only once per activity instance.
   */
  private boolean searchLogged;
  /**
   * Uppercase words of the current query, rebuilt by filterDebits and read by matchesAllTerms and
   * addHighlightedDebit.
   */
  private ArrayList<String> searchTerms;
  private SearchView searchView;

  /**
   * Format of the day headers, applied with the French locale. The raw pattern also seeds
   * previousDate in the grouping loops, because no formatted date equals it, so the first debit
   * always opens a section.
   */
  private String datePattern = "d MMMM yyyy";
  /**
   * Operation passed in the intent; its reference is sent with every page request, and its amount
   * and currency fill the title.
   */
  private HistoOp histoOp = null;

  /**
   * Worker thread of the latest page request, kept so that onKey can interrupt it.
   */
  private Thread loadThread;

  /**
   * Navigation buffer from the last successful response, sent with the next page request; it is
   * empty for the first page.
   */
  private String continuationKey = "";
  private String dateHeader;
  /**
   * Scratch values for the grouping loops in firstPageHandler and showDebits, kept as fields and
   * overwritten on each iteration.
   */
  private List<DebitDiffere> currentDayDebits;

  /**
   * Last day section created; it only serves as a temporary for the grouping loops.
   */
  private DatesSection datesSection;
  private RecyclerView recyclerView;
  private SectionedRecyclerViewAdapter adapter;
  /**
   * Number of day sections built from the first page; showDebits does not update it.
   * onBindItemViewHolder reads it to decide on the last-row separator.
   */
  private int sectionCount = 0;

  /**
   * Holds one debit row: the label split over two lines, the amount and a separator.
   */
  private class ItemViewHolder extends RecyclerView.ViewHolder {
    private final View rowView;
    private final TextView libelleView;
    private final TextView libelle2View;
    private final TextView montantView;
    final View separatorView;

    ItemViewHolder(View rowView) {
      super(rowView);
      this.rowView = rowView;
      libelleView = (TextView) rowView.findViewById(R.id.libelle_debit_differe);
      libelle2View = (TextView) rowView.findViewById(R.id.libelle_2_debit_differe);
      montantView = (TextView) rowView.findViewById(R.id.montant_debit_differe_operation);
      separatorView = rowView.findViewById(R.id.sep_debit_diff);
    }
  }

  private class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final View headerView;
    private final TextView headerText;

    HeaderViewHolder(View headerView) {
      super(headerView);
      this.headerView = headerView;
      headerText = (TextView) headerView.findViewById(R.id.HeaderItem);
    }
  }

  /**
   * Footer shown while more pages are expected; its text is set in onBindLoadingViewHolder.
   */
  private class LoadingViewHolder extends RecyclerView.ViewHolder {
    private final TextView loaderText;

    LoadingViewHolder(View view) {
      super(view);
      loaderText = (TextView) view.findViewById(R.id.textLoader);
    }
  }

  /**
   * Footer shown when a search finds nothing.
   */
  private class EmptyViewHolder extends RecyclerView.ViewHolder {
    private final TextView emptyText;

    EmptyViewHolder(View view) {
      super(view);
      emptyText = (TextView) view.findViewById(R.id.recherche_sans_resultat_debit_diff);
    }
  }

  /**
   * Footer for a failed page load; it binds nothing.
   */
  private class FailedViewHolder extends RecyclerView.ViewHolder {
    FailedViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Section for one day: title is the formatted date, and rows are bound from displayedDebits, a
   * copy of the list given at construction. Empty instances without a header also serve as the
   * loading, empty and failed footers.
   */
  private class DatesSection extends Section implements FilterableSection {
    String title;
    List<DebitDiffere> debits;
    List<DebitDiffere> displayedDebits;

    DatesSection(String title, List<DebitDiffere> debits) {
      // Every section shares the same layouts from buildSectionParameters; the state set later
      // decides which footer layout the adapter shows.
      super(buildSectionParameters());
      this.title = title;
      this.debits = debits;
      this.displayedDebits = new ArrayList<>(debits);
    }

    @Override
    public int getContentItemsTotal() {
      return displayedDebits.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
      return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
      HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
      headerHolder.headerText.setText(title.toUpperCase());

      // Touching a header hides the soft keyboard so the search field no longer covers the list;
      // returning false lets the touch carry on to scrolling and clicks.
      headerHolder.headerView.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View view, MotionEvent motionEvent) {
          ((InputMethodManager) ADebitsDiffNew.this.getSystemService(INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(view.getWindowToken(), 0);
          return false;
        }
      });
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
      return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
      return new LoadingViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
      ItemViewHolder itemHolder = (ItemViewHolder) holder;
      // Pas de séparateur sous le dernier élément de la section
      int displayedSectionCount = displayedDebits.size();
      // With more than one section, the last row of a section (position + 1 reaching the size)
      // gets a transparent separator; with a single section, or for any other row, the layout's
      // separator is left as it is.
      if (sectionCount > 1 && displayedSectionCount <= position + 1) {
        itemHolder.separatorView.setBackgroundResource(R.color.transparent);
      }
      // Le Libelle et Le Complément du Libelle (si présent)
      String[] labels = splitWords(displayedDebits.get(position).getLibelle());
      String label1 = labels[0];
      if (labels.length > 1) {
        String label2 = labels[1];
        itemHolder.libelle2View.setText(StringUtils.formatLabel(label2));
      } else {
        itemHolder.libelle2View.setText("");
      }
      itemHolder.libelleView.setText(StringUtils.formatLabel(label1));
      // Le montant
      itemHolder.montantView.setText(Dialogue.formatAmountWithCurrency("D",
              displayedDebits.get(position).getMontant(), true, displayedDebits.get(position).getCodeDevise()));

      // Same keyboard hiding as on the section header.
      itemHolder.rowView.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View view, MotionEvent motionEvent) {
          ((InputMethodManager) ADebitsDiffNew.this.getSystemService(INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(view.getWindowToken(), 0);
          return false;
        }
      });
    }

    // Découpe le libellé sur les suites d'au moins deux espaces
    private String[] splitWords(String str) {
      // Trimming first keeps leading or trailing double spaces from producing an empty first
      // piece; for example "  A  B " becomes "A  B" and splits into "A" and "B".
      String string = str.trim(); // delete  leading and trailing spaces
      return string.split ("\\s+\\s+");
    }
    @Override
    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder) {
      LoadingViewHolder loaderHolder = (LoadingViewHolder) holder;
      // Si une recherche est en cours, on affiche le message correspondant
      if (allLoaded || !searching) {
        loaderHolder.loaderText.setText("Chargement d'opérations supplémentaires");
      } else {
        loaderHolder.loaderText.setText("Chargement de résultat supplémentaires");
      }
    }

    @Override
    //vue affichée quand la recherche n'a aucun résultat
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
      return new EmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
      EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
      //masquée si la liste filtrée contient des résultats
      if (!filteredDebits.isEmpty()) {
        emptyHolder.emptyText.setVisibility(View.GONE);
      }
    }

    @Override
    //vue affichée en cas d'échec du chargement
    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
      return new FailedViewHolder(view);
    }

    @Override
    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
    }
  }

  /**
   * Marker with no members; DatesSection implements it.
   */
  interface FilterableSection {
  }

  /**
   * Row layout for debits plus header, loading, failed and empty footer layouts; the parameters
   * are built anew for every section.
   */
  private static SectionParameters buildSectionParameters() {
    SectionParameters.Builder builder = new SectionParameters.Builder(R.layout.debit_differe_bloc_operation);
    builder.headerResourceId(R.layout.generic_bloc_header);
    builder.loadingResourceId(R.layout.loader_footer_histo);
    builder.failedResourceId(R.layout.failed_footer_histo);
    builder.emptyResourceId(R.layout.empty_footer_section);
    return builder.build();
  }

  // Handler qui traite la première page de résultats chargée dans un thread
  private Handler firstPageHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      Bundle msgbind = msg.getData();
      // The worker puts the response under the "KDebitsDiff" key. A null response, or any return
      // code other than "0000", shows nothing and only hides the progress.
      debitDiffResult = (DebitDiffResult) msgbind.getSerializable("KDebitsDiff");
      if (debitDiffResult != null && debitDiffResult.getCodeRetour().equalsIgnoreCase("0000")) {
        if (debitDiffResult.getIndicNav().equalsIgnoreCase("F")) {
          allLoaded = true;
        }
        // The continuation key and the full list come from this response. Sorting runs before
        // grouping, so with the date order used here the debits of one day are adjacent.
        continuationKey = debitDiffResult.getNavBuffer();
        allDebits = debitDiffResult.getLstDebsDiffs();
        sortDebits(sortType);

        if (!allDebits.isEmpty()) {
          String previousDate = datePattern;
          // A new section opens only when the formatted day differs from the previous one. For
          // three debits on day A and two on day B, already sorted, the loop creates section A on
          // the first debit, skips the next two, then creates section B. Each section receives the
          // debits whose Date exactly equals that first debit's Date.
          for (DebitDiffere debit : allDebits) {
            dateHeader = new SimpleDateFormat(datePattern, Locale.FRENCH).format(debit.getDate());
            currentDayDebits = debitsOnDate(debit.getDate(), allDebits);
            if (!dateHeader.equals(previousDate)) {
              previousDate = dateHeader;
              if (!currentDayDebits.isEmpty()) {
                datesSection = new DatesSection(dateHeader, currentDayDebits);
                adapter.addSection(datesSection);
                // Counted only here, so sectionCount reflects the first page alone.
                sectionCount++;
              }
            }
          }
          // S'il reste des pages à charger, on affiche le pied de chargement
          if (!allLoaded) {
            showLoadingState();
          }
          Tag.tracker.sendTag("Affichage_Comptes_details_debits_diff_cartes", context);
          // The layout manager and adapter are attached only once a first page with at least one
          // debit arrives; an empty first page leaves the list without an adapter.
          recyclerView.setLayoutManager(new LinearLayoutManager(context));
          recyclerView.setAdapter(adapter);
        }
      }
      hideProgress();
    }
  };

  // Handler qui traite les pages suivantes de résultats chargées dans un thread
  private Handler nextPageHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      Bundle msgbind = msg.getData();
      debitDiffResult = (DebitDiffResult) msgbind.getSerializable("KDebitsDiff");
      // On success the new page is appended and the whole list re-sorted. The "F" indicator is
      // checked before the redraw, so on the last page the redraw below already leaves out the
      // loading footer.
      if (debitDiffResult != null && debitDiffResult.getCodeRetour().equalsIgnoreCase("0000")) {
        continuationKey = debitDiffResult.getNavBuffer();
        allDebits.addAll(debitDiffResult.getLstDebsDiffs());
        sortDebits(sortType);
        if (debitDiffResult.getIndicNav().equalsIgnoreCase("F")) {
          allLoaded = true;
        }
        // sourceDebits is cleared in both branches and refilled only during a search, so the
        // filter sees the enlarged list, while a normal redraw leaves it empty.
        sourceDebits.clear();
        if (searching) {
          for (DebitDiffere debit : allDebits) {
            sourceDebits.add(debit);
          }
          filteredDebits = filterDebits(query);
          showEmptyState();
          showDebits(filteredDebits);
        } else {
          showDebits(allDebits);
        }
        loading = false;
      } else {
        // A failed or unreadable page leaves loading true, which stops onBottomReached from
        // retrying on its own; loadNextPage is then called again only from the R.id.ButtonRetry
        // click.
        loading = true;
        showFailedState();
      }
      hideProgress();
    }
    // Replaces the loading footer with a header-less failed footer under the "VIEW_TYPE_FAILED"
    // tag and refreshes the whole list itself.
    private void showFailedState() {
      // The section is built on an empty list, so its getContentItemsTotal() returns 0 and it adds no item rows, only
      // its footer.
      Section FAILED = new DatesSection("", new ArrayList<DebitDiffere>());
      adapter.addSection("VIEW_TYPE_FAILED", FAILED);
      adapter.removeSection("VIEW_TYPE_LOADING");
      FAILED.setState(Section.State.FAILED);
      FAILED.setHasHeader(false);
      adapter.notifyDataSetChanged();
    }
  };

  /**
   * Adds a header-less empty footer tagged "VIEW_TYPE_EMPTY" and drops the loading and failed
   * footers; it does not notify the adapter, so the caller's refresh makes the change visible.
   */
  private void showEmptyState() {
    Section EMPTY = new DatesSection("", new ArrayList<DebitDiffere>());
    adapter.addSection("VIEW_TYPE_EMPTY", EMPTY);
    adapter.removeSection("VIEW_TYPE_LOADING");
    adapter.removeSection("VIEW_TYPE_FAILED");
    EMPTY.setState(Section.State.EMPTY);
    EMPTY.setHasHeader(false);
  }

  /**
   * Adds the loading footer under the "VIEW_TYPE_LOADING" tag and drops any failed footer; like
   * showEmptyState, it leaves the refresh to the caller.
   */
  private void showLoadingState() {
    Section LOADING = new DatesSection("", new ArrayList<DebitDiffere>());
    adapter.addSection("VIEW_TYPE_LOADING", LOADING);
    adapter.removeSection("VIEW_TYPE_FAILED");
    LOADING.setState(Section.State.LOADING);
    LOADING.setHasHeader(false);
  }

  // Chargement de la page suivante
  private void loadNextPage() {
    // Marked as loading before the thread starts, so a second bottom reach cannot start a parallel
    // request. It asks for 30 debits with mode "S" and the stored continuationKey, and the reply
    // goes to nextPageHandler.
    loading = true;
    loadThread = new Thread(new Dialogue.thread_getDebitsDiff(nextPageHandler, authent.getSession(),
        compteSynthese.getNumeroRib(), Integer.valueOf(30),
        "S", continuationKey, histoOp.getRefrOprt()));
    loadThread.start();
  }

  // Chargement de la première page
  private void loadFirstPage() {
    // Hides any earlier connection error, since the retry button calls initLayout again.
    findViewById(R.id.erreur_connection).setVisibility(View.GONE);
    //Explicitation du montant et de la devise
    long mnt = 0;
    // The amount defaults to 0 and takes the operation amount when that is non-zero; it is shown
    // in the title with the operation's currency.
    if (histoOp.getMtOprt() != 0L) {
      mnt = histoOp.getMtOprt();
    }
    titleView.setText(getString(R.string.debits_diff_cb_title,
        Dialogue.formatAmountWithCurrency("D", mnt, true, histoOp.getCodeDevise())));

    // First request: 30 debits, mode "D" and an empty continuation key, answered through
    // firstPageHandler.
    loadThread = new Thread(new Dialogue.thread_getDebitsDiff(firstPageHandler,
        authent.getSession(), compteSynthese.getNumeroRib(),
        Integer.valueOf(30), "D", "",
        histoOp.getRefrOprt()));
    loadThread.start();
  }

  // Filtrage des opérations selon une requête 'query'
  private ArrayList<DebitDiffere> filterDebits(String query) {
    // Returns an empty list for a null or empty query. Otherwise the query is split on single
    // spaces and uppercased: "cb shop" gives the terms "CB" and "SHOP", while a double space
    // yields an empty term, which every string contains.
    ArrayList<DebitDiffere> filteredDebits = new ArrayList<>();
    if (query != null) {
      if (query.length() > 0) {
        searchTerms = new ArrayList<>();
        if (query.contains(" ")) {
          for (String term : query.split(" ")) {
            searchTerms.add(term.toUpperCase());
          }
        } else {
          searchTerms.add(query.toUpperCase());
        }
        collectMatchingDebits(filteredDebits);
      }
    }
    return filteredDebits;
  }

  // Contrôle des critères de recherche
  private boolean matchesAllTerms(String string) {
    // Counts the terms found as substrings; all must be present, in any order. With the terms "CB"
    // and "12", "CB SHOP##12,00" passes and "CB SHOP##8,00" fails.
    int occurs = 0;
    for (String term : searchTerms) {
      if (string.contains(term)) {
        occurs++;
      }
    }
    return occurs >= searchTerms.size();
  }

  // Affichage/Masquage de l'entête pendant la recherche
  private void setTitleVisible(boolean visible) {
    if (visible) {
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
  }

  /**
   * Needs the "KItemSynthese" account and "KDebitDiff" operation extras. When the network is
   * unavailable it shows the connection error block with its retry button; when an extra is
   * missing or the account is null it starts no request.
   */
  public void initLayout() {
    if (HttpSoap.isNetworkAvailable(this)) {

      showProgress(this);
      Bundle extras = getIntent().getExtras();
      if (extras != null && extras.containsKey("KItemSynthese") && extras.containsKey(
          "KDebitDiff")) {
        compteSynthese = ((CompteInterneSynt) extras.getSerializable("KItemSynthese"));
        histoOp = ((HistoOp) extras.getSerializable("KDebitDiff"));
        if (compteSynthese != null) {
          if (HttpSoap.isNetworkAvailable(this)) {
            loadFirstPage();
          } else {
            findViewById(R.id.erreur_connection).setVisibility(View.VISIBLE);
            Button ButtonRetry = (Button) findViewById(R.id.reessayer);
            ButtonRetry.setText(R.string.synthese_button_reessayer);
          }
        }
      }
    } else {
      findViewById(R.id.erreur_connection).setVisibility(View.VISIBLE);
      Button ButtonRetry = (Button) findViewById(R.id.reessayer);
      ButtonRetry.setText(R.string.synthese_button_reessayer);
    }
  }

  @Override
  public void onClick(View v) {

    //bouton de chargement de la page suivante
    if (v.getId() == R.id.ButtonRetry){
      // A page is retried only when the network is available; otherwise the click does nothing.
      if (HttpSoap.isNetworkAvailable(this)) {
        loadNextPage();
      }
    }

    //bouton "Réessayer"
    if (v.getId() == R.id.reessayer) {
      //récupération du menu
      invalidateOptionsMenu();
      // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the search item is shown
      // once the network is back; the screen then reloads from the first page.
      if (HttpSoap.isNetworkAvailable(this)) {
        this.initLayout();
      }
    }
  }

  @Override public int getLayoutResId() {
    return R.layout.activity_adebits_diff_new;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The adapter and the bottom-reached listener are set up before the authentication check, and
    // initLayout runs only for an authenticated user; without authent the screen opens the
    // dashboard and finishes.
    super.onCreate(savedInstanceState);

    titleView = (TextView) findViewById(R.id.titlebar);
    titleView.setText(R.string.debit_diff_new_title);

    // récupération du context pour les traces
    context = this;
    searchLogged = false;
    // Must exist before any handler or search runs, since they clear it without a null check.
    sourceDebits = new ArrayList<>();

    adapter = new SectionedRecyclerViewAdapter();
    recyclerView = (RecyclerView) findViewById(R.id.recyclerviewDebitDiffDetails);
    adapter.setOnBottomReachedListener(new SectionedRecyclerViewAdapter.OnBottomReachedListener() {
      @Override public void onBottomReached(int position) {
        // Reaching the bottom loads the next page only while pages remain and no request is
        // pending or has failed.
        if (!allLoaded && !loading) {
          loadNextPage();
        }
      }
    });

    if (this.authent == null) {
      // Sans authentification, on quitte l'écran
      DialogUtils.openDashboardAfterLogout(this);
      finish();
      return;
    }

    initLayout();

  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    //si le téléchargement est encours, le bouton Back doit stopper le chargement
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        if (this.loadThread != null && this.loadThread.isAlive()) {
          this.loadThread.interrupt();
          hideProgress();
          finish();
        }
      }
    }
    return false;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The search item is consumed without any action; any other item first collapses an open
    // search and otherwise closes the screen.
    switch (item.getItemId()) {
      case R.id.menu_search:
        return true;
      default:
        if (!searchView.isIconified()) {
          searchView.setIconified(true);
        } else {
          finish();
        }
        return true;
    }
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Runs each time the menu is prepared: it inflates the menu, hides search while offline and
    // wires the SearchView listeners.
    getMenuInflater().inflate(R.menu.history_menu_new, menu);
    MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
    if (!HttpSoap.isNetworkAvailable(this)) {
      searchMenuItem.setVisible(false);
    }
    searchView = (SearchView) searchMenuItem.getActionView();

    ImageView icon = searchView.findViewById(R.id.search_button);
    icon.setImageResource(R.drawable.ic_search_red);

    TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
    Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");
    searchText.setTypeface(myCustomFont);

    // Opening search hides the up arrow and the title; closing it restores both and redraws the
    // full list.
    searchView.setOnSearchClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (NullPointerException exception) {
          // getSupportActionBar() may return null; the exception is logged instead of being
          // thrown.
          Timber.e(exception);
        }
        setTitleVisible(false);
      }
    });

    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override public boolean onClose() {
        setTitleVisible(true);
        // Refills sourceDebits with every loaded debit, so a reopened search filters the full
        // list.
        sourceDebits.clear();
        for (DebitDiffere debit : allDebits) {
          sourceDebits.add(debit);
        }
        // Si la liste filtrée existe, on la vide
        if (filteredDebits != null) {
          filteredDebits.clear();
        }
        showDebits(allDebits);
        try {
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException exception) {
          Timber.e(exception);
        }
        // Returning false lets the SearchView collapse as usual.
        return false;
      }
    });

    searchView.setQueryHint("");
    searchView.setOnQueryTextListener(this);
    return true;
  }

  @Override public boolean onQueryTextSubmit(String newText) {
    // Submitting does nothing; filtering follows each keystroke in onQueryTextChange.
    return false;
  }

  @Override public boolean onQueryTextChange(String newText) {
    Log.d("recherche-detail", "onQueryTextChange");
    // Tracking : clic zone Recherche
    if (!searchLogged) {
      Tag.tracker.sendTag("Clic_Zone_Recherche",
          getApplicationContext());
      searchLogged = true;
    }
    // Si la requête contient au moins 1 caractère
    if (newText.length() > 0) {
      // A non-empty text re-filters all loaded debits from scratch on each change and redraws
      // them; clearing the text ends the search and shows every debit.
      query = newText;
      sourceDebits.clear();
      for (DebitDiffere debit : allDebits) {
        sourceDebits.add(debit);
      }
      filteredDebits = filterDebits(newText);
      showDebits(filteredDebits);

      searching = true;
    } else {
      searching = false;
      query = "";
      sourceDebits.clear();
      showDebits(allDebits);
      if (!allLoaded) {
        showLoadingState();
      }
    }
    return true;
  }

  // Bloque l'affichage des messages in-app
  @Override protected void onStart() {
    super.onStart();
    // The lock is applied only when Constants.enabledCopy is set, and onStop releases it under the
    // same condition.
    if (Constants.enabledCopy) {
      A4S.get(context).setInAppDisplayLocked(true);
    }
  }

  // Débloque l'affichage des messages in-app
  @Override protected void onStop() {
    super.onStop();
    if (Constants.enabledCopy) {
      A4S.get(context).setInAppDisplayLocked(false);
    }
  }

  /**
   * Rebuilds every section from the given list. All sections, footers included, are removed first,
   * then one header section per day is added with the same grouping as firstPageHandler. A loading
   * footer is added while pages remain; otherwise, during a search with an empty result, the empty
   * footer is added. The parameter shadows the filteredDebits field, which the empty check reads
   * explicitly through this.
   */
  public void showDebits(List<DebitDiffere> filteredDebits) {
    String previousDate = datePattern;
    adapter.removeAllSections();
    for (DebitDiffere debit : filteredDebits) {
      dateHeader = new SimpleDateFormat(datePattern, Locale.FRENCH).format(debit.getDate());
      currentDayDebits = debitsOnDate(debit.getDate(), filteredDebits);

      if (!dateHeader.equals(previousDate)) {
        previousDate = dateHeader;
        if (!currentDayDebits.isEmpty()) {
          datesSection = new DatesSection(dateHeader, currentDayDebits);
          adapter.addSection(datesSection);
        }
      }
    }
    if (!allLoaded) {
      showLoadingState();
    } else if (this.filteredDebits != null && this.filteredDebits.isEmpty() && searching) {
      showEmptyState();
    }
    adapter.notifyDataSetChanged();
  }

  // Remplissage de la liste de débits différés correspondant à la recherche 'query'
  private void collectMatchingDebits(ArrayList<DebitDiffere> filtered) {
    // Parcours de tous les débits différés
    for (int i = 0; i < sourceDebits.size(); i++) {
      // Les opérations de code 99999998 sont ignorées
      if (sourceDebits.get(i).getCodeOperation() != 99999998) {
        // Mise en majuscule du libellé
        String libelle = sourceDebits.get(i).getLibelle().toUpperCase();
        // Mise au format chaîne du montant de l'opération
        String montant = Dialogue.formatAmountWithCurrency(sourceDebits.get(i).getSens(),
            sourceDebits.get(i).getMontant(), true, sourceDebits.get(i).getCodeDevise());
        // Whitespace is removed from the formatted amount so that a search term typed without
        // spaces can match it.
        String montant2 = montant.replaceAll("\\s","");
        // Copie de l'opération pour pouvoir la modifier
        filteredDebit = (DebitDiffere) sourceDebits.get(i).clone();
        // Concaténation du libellé et du montant
        String op = libelle + "##" + montant2;
        // Si l'opération contient les mots recherchés, on l'ajoute à la liste filtrée
        if (matchesAllTerms(op)) {
          addHighlightedDebit(filtered, libelle);
        }
      }
    }
  }

  // Trie selon l'ordre choisi
  private void sortDebits(Constantes.SortTypeHisto sortType) {
    // Sorts allDebits in place; the sortType argument shadows the field. Only the date-descending
    // order is used in this screen.
    switch (sortType) {
      case DATECROISSANT:
        Collections.sort(allDebits, new ComparatorDebitsDiffDateCroissant());
        break;
      case DATEDECROISSANT:
        Collections.sort(allDebits, new ComparatorDebitsDiffDateDecroissant());
        break;
      case LIBELLECROISSANT:
        Collections.sort(allDebits, new ComparatorDebitsDiffLibelleCroissant());
        break;
      case LIBELLEDECROISSANT:
        Collections.sort(allDebits, new ComparatorDebitsDiffLibelleDecroissant());
        break;
      case MONTANTDECROISSANT:
        Collections.sort(allDebits, new ComparatorDebitsDiffMontantCroissant());
        break;
      case MONTANTCROISSANT:
        Collections.sort(allDebits, new ComparatorDebitsDiffMontantDecroissant());
        break;
    }
  }

  // Retourne les opérations effectuées à la date passée en paramètre
  private List<DebitDiffere> debitsOnDate(Date date, List<DebitDiffere> filteredDebits) {
    // Compares full Date values with equals, so only debits with the very same timestamp as date
    // are grouped together.
    List<DebitDiffere> list = new ArrayList<>();
    for (DebitDiffere debit : filteredDebits) {
      if (debit.getDate().equals(date)) {
        list.add(debit);
      }
    }
    return list;
  }

  // Mise en évidence des opérations contenant les mots recherchés
  private void addHighlightedDebit(ArrayList<DebitDiffere> filtered, String libelle) {
    // Wraps every occurrence of each matching term in the uppercase label with "<b><big>" tags;
    // for example, "SHOP" in "CB SHOP" gives "CB <b><big>SHOP</big></b>". The clone keeps its
    // original label when only the amount matched.
    for (String searchTerm : searchTerms) {
      if (libelle.contains(searchTerm)) {
        libelle = libelle.replace(searchTerm,"<b><big>"+searchTerm+"</big></b>");
        filteredDebit.setLibelle(libelle);
      }
    }
    // Adds the loading footer while pages remain, before the clone is appended.
    if (!allLoaded) {
      showLoadingState();
    }
    filtered.add(filteredDebit);
  }
}
