/*
 * Shows the pending card operations for one card of one account as a list with one section per
 * calendar day, fetched page by page on background request threads and searchable by keywords.
 * initLayout reads the account and card header from the intent, and loadFirstPage starts the first
 * request. Its reply reaches loadHandler, which sorts the items, builds the day sections and,
 * while more pages remain, chains loadNextPage; each later reply reaches appendHandler, which
 * merges, re-sorts and redisplays. allItems holds every loaded operation, baseItems is the copy
 * that search reads, and filteredItems holds the last search result; displayItems rebuilds every
 * section from whichever list is shown. The handlers, the scroll listener and the search callbacks
 * share the loading, allLoaded and filtering flags, which decide when another page is requested
 * and which footer appears.
 */
package com.melmelin.android.mobilebanking.activities.encours;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.Section;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBDetails;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursDateCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursDateDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursLibelleCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursLibelleDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursMontantCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursMontantDecroissant;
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

/**
 * Classe pour composer la nouvelle liste de detail des encours CB.
 */
@SuppressLint("HandlerLeak")
public class AEnCoursDetailsNew extends AbstractSimpleActivity implements View.OnClickListener,
        DialogInterface.OnKeyListener, SearchView.OnQueryTextListener {

    private RecyclerView              recyclerView;
    private LinearLayoutManager       layoutManager;
    private TextView                  titleView;
    private SearchView                searchView;
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * Thread of the most recent page request; onKey interrupts it when back is pressed while it is
     * still running.
     */
    private Thread                    loadThread;
    /**
     * Last decoded reply; both handlers overwrite it on each message.
     */
    private EnCoursCBDetails			  response;
    /**
     * Set once a reply's pagination status equals "F"; after that no further page is requested and
     * displayItems stops adding the loading footer.
     */
    private boolean                   allLoaded     = false;
    /**
     * True while a page request is in flight, so the bottom-reached listener does not start a
     * second one; after a failed reply it stays true and only the retry button can request again.
     */
    private boolean                   loading       = false;
    /**
     * Counted only while loadHandler builds the first page's sections; onBindItemViewHolder reads
     * it to decide whether separators are hidden.
     */
    private int                       sectionCount;
    /**
     * Never reassigned in this class, so every sort uses the descending date comparator, which
     * keeps same-day operations next to each other as the section building needs.
     */
    private Constantes.SortTypeHisto  sortType      = Constantes.SortTypeHisto.DATEDECROISSANT;
    private CompteInterneSynt		  compteSynt    = null;
    private EnCoursCBItemEntete		  itemHeader    = null;
    /**
     * Result of the last search, holding clones with highlighted labels; null until the first
     * search.
     */
    private ArrayList<EnCoursCBItemDetail> filteredItems = null;
    /**
     * Search source: refilled from allItems before each filtering pass and cleared when the query
     * is emptied.
     */
    private ArrayList<EnCoursCBItemDetail>         baseItems             = null;
    /**
     * Scratch list for the day currently being grouped; rewritten for every item the section loops
     * visit.
     */
    private List<EnCoursCBItemDetail> sameDateItems;
    /**
     * Clone being examined by collectMatches; addHighlightedItem reads and appends this field, so
     * it must be set before that call.
     */
    private EnCoursCBItemDetail		  currentItem;
    /**
     * Upper-cased tokens of the last non-empty query, used by matchesAllKeywords and
     * addHighlightedItem.
     */
    private ArrayList<String>         searchKeywords;
    /**
     * Kept so appendHandler can rerun the same search over the enlarged list when a new page
     * arrives.
     */
    private String                    searchQuery   = "";
    private boolean                   filtering     = false;
    private String                    currentDateLabel;
    /**
     * Day label format. Its literal text also seeds the previous-label variable in the grouping
     * loops, and since no formatted date equals it, the first item always opens a section.
     */
    private String                    dateFormatPattern  = "d MMMM yyyy";
    /**
     * Ensures the search-click tracking event is sent only once per activity instance.
     */
    private boolean                   searchTracked;

    /**
     * Pagination
     */
    private String pageToken = "";
    /**
     * Every operation loaded so far, kept sorted by sortItems. After the first reply it is the
     * list object taken from that reply, and later pages are appended to it.
     */
    private ArrayList<EnCoursCBItemDetail> allItems = new ArrayList<>();

    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the main thread's looper and its handleMessage runs on the UI thread.
     */
    private Handler loadHandler = new Handler() {

        // Handles the first-page reply. A null reply or any return code other than "0000" only
        // closes the progress dialog. If the first page is empty, no adapter or layout manager is
        // attached and no further page is requested. loadNextPage is started before the layout
        // manager is created, but its reply is handled by the same looper after this method
        // returns, so layoutManager is set by the time appendHandler needs it.
        @Override
        public void handleMessage(Message messageFromHistorique) {

            Bundle dataFromHistorique = messageFromHistorique.getData();
            response = (EnCoursCBDetails) dataFromHistorique.getSerializable("KHISTOENCOURSCB");

            if (response != null) {
                if (response.getReturnCode().equalsIgnoreCase("0000")) {
                    if(response.getPaginationStatus().equalsIgnoreCase("F")){
                        allLoaded = true;
                    }

					// Saved before sorting so the next request continues from where this page
					// ended.
					pageToken = response.getPageToken();



                    allItems = response.getItems();

                    sortItems(sortType);


                    // Section building is inlined here instead of calling displayItems so
                    // sectionCount is counted, and no empty-state check runs on the first page.
                    if(!allItems.isEmpty()){
                        String previousDateLabel = dateFormatPattern;

                        for (EnCoursCBItemDetail currentOperation : allItems) {

                            currentDateLabel = new SimpleDateFormat(dateFormatPattern, Locale.FRENCH).format(currentOperation.getDate());
                            // Matches calendar days, so a section holds every operation whose
                            // date label equals this one's.
                            sameDateItems    = itemsOnDate(currentOperation.getDate(), allItems);

                            // A new section opens only when the label changes from the previous
                            // item's label. With the list sorted by date, each day is met as one
                            // run, so each day gets exactly one section.
                            if (!currentDateLabel.equals(previousDateLabel)) {
                                previousDateLabel = currentDateLabel;

                                if (!sameDateItems.isEmpty()) {

                                    DatesSection newDateSection = new DatesSection(currentDateLabel, sameDateItems);
                                    sectionAdapter.addSection(newDateSection);
                                    sectionCount++;
                                }
                            }
                        }

                        // Starts fetching the second page right away instead of waiting for the
                        // user to scroll to the bottom.
                        if (!allLoaded) {
                            showLoadingFooter();
                            loadNextPage();
                        }

                        Tag.instance.track("Affichage_Comptes_details_encours", context);

						layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);

                        recyclerView.setAdapter(sectionAdapter);
                    }
                }
            }

            AEnCoursDetailsNew.this.dismissProgressDialog();
        }
    };

    /**
     * Handles every reply after the first: the chained second-page request, bottom-reached
     * requests and retry clicks. On success it merges and re-sorts, then rebuilds the display,
     * filtered by the saved query if a search is active. A null reply or a non-"0000" code shows
     * the failure footer instead.
     */
    private Handler appendHandler = new Handler() {

        @Override
        public void handleMessage(Message messageFromLoad) {

            Bundle dataFromLoad = messageFromLoad.getData();
            response = (EnCoursCBDetails) dataFromLoad.getSerializable("KHISTOENCOURSCB");

            if (response != null && response.getReturnCode().equalsIgnoreCase("0000")) {

				pageToken = response.getPageToken();

                // Items are appended and then the whole list is re-sorted, so operations from a
                // new page that belong to a day already shown join that day's section when
                // displayItems regroups.
                allItems.addAll(response.getItems());
                sortItems(sortType);

                if(response.getPaginationStatus().equalsIgnoreCase("F")){
                    allLoaded = true;
                }

				baseItems.clear();
				// While searching, the new page is searched with the saved query so results keep
				// up with loading; otherwise the full list is redisplayed.
				if (filtering) {
					baseItems.addAll(allItems);
					filteredItems = filterItems(searchQuery);
					showEmptyState();
					displayItems(filteredItems);
				} else {
					displayItems(allItems);
				}

                loading = false;
			}else{
				// Leaving loading true blocks the bottom-reached listener from retrying in a loop;
				// the ButtonRetry click calls loadNextPage directly.
				loading = true;
                showFailure();
			}
            dismissProgressDialog();
        }

        // Replaces the loading footer with a header-less, empty section in FAILED state, so only
        // the failed layout from createParameters is drawn. The list is then set to stack from its
        // end so the footer at the bottom is laid out in view.
        private void showFailure() {
            Section newDateSection = new DatesSection("", new ArrayList<EnCoursCBItemDetail>());
            sectionAdapter.addSection("VIEW_TYPE_FAILED", newDateSection);
            sectionAdapter.removeSection("VIEW_TYPE_LOADING");
            newDateSection.setState(Section.State.FAILED);
            newDateSection.setHasHeader(false);
            //met a jour l'adapter
            sectionAdapter.notifyDataSetChanged();
            layoutManager.setStackFromEnd(true);
        }
    };

    /**
     * Builds fresh parameters for each section: the item layout plus the header, loading, failed
     * and empty layouts. The footer sections built by showLoadingFooter, showFailure and
     * showEmptyState rely on these extra layouts.
     */
    private static SectionParameters createParameters() {
        SectionParameters.Builder builder = new SectionParameters.Builder(
                R.layout.encours_cb_details_bloc_operation);
        builder.headerResourceId(R.layout.generic_bloc_header);
        builder.loadingResourceId(R.layout.loader_footer_histo);
        builder.failedResourceId(R.layout.failed_footer_histo);
        builder.emptyResourceId(R.layout.empty_footer_section);
        return builder.build();
    }

    /**
     * 
     * représente une section regroupant les operations d'une meme date
     */
    private class DatesSection extends Section implements FilterableSection {

        /**
         * Day label shown in the header; footer sections pass an empty string and have their
         * header turned off.
         */
        String title;
        List<EnCoursCBItemDetail> sectionItems;
        /**
         * Copy of the list passed in; onBindItemViewHolder reads from it while the item count
         * comes from sectionItems, and both hold the same elements.
         */
        List<EnCoursCBItemDetail> visibleItems;

        DatesSection(String title, List<EnCoursCBItemDetail> list) {
            super(createParameters());
            //titre du header
            this.title = title;
            //liste des details pour ce header
            this.sectionItems = list;
            //liste d'affichage
            this.visibleItems = new ArrayList<>(list);
        }

        /**
         * @return le nombre d'elements de la section
         */
        @Override
        public int getContentItemsTotal() {
            return sectionItems.size();
        }

        /**
         * Holds the label, amount and separator views of one operation row.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView libelleView;
            private final TextView amountView;
            private final View separatorView;
            private final View itemView;

            ItemViewHolder(View view) {
                super(view);
                itemView          = view;
                libelleView       = (TextView) view.findViewById(R.id.libelle_encours_operation);
                amountView = (TextView) view.findViewById(R.id.montant_encours_operation);
                separatorView     = view.findViewById(R.id.sep_encours);
            }
        }

        /**
         * 
         * bind contenu des details, et placement de la separation
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Separators are touched only when more than one section was counted. For example,
            // with sectionCount 3 and a section of 4 items, position 3 gives 4 <= 4, so the last
            // row of that section gets a transparent separator.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            int size = visibleItems.size();
            if(sectionCount > 1){
                if(size <= position+1){
                    itemHolder.separatorView.setBackgroundResource(R.color.transparent);
                }
            }


			// Labels may carry the bold/big tags added by addHighlightedItem and go through
			// StringUtils.toSpanned to be rendered.
			itemHolder.libelleView.setText(StringUtils.toSpanned(visibleItems.get(position).getLibelle()));
			itemHolder.amountView.setText(Dialogue.formatAmountWithCurrency("D", visibleItems.get(position).getAmount(), true, visibleItems.get(position).getCurrency() ));

            // Touching a row hides the soft keyboard left open by the search field. Returning
            // false leaves the touch free for normal list handling.
            itemHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });

        }

        /**
         * 
         * HeaderView for Section.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            private final TextView headerTitleView;
            private final View headerView;

            HeaderViewHolder(View view) {
                super(view);
                headerView = view;
                headerTitleView = view.findViewById(R.id.HeaderItem);
            }
        }

        /**
         * 
         * Loading View
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {

            private final TextView textView;

            LoadingViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.textLoader);
            }
        }

        /**
         * 
         * Empty View
         */
        private class EmptyViewHolder extends RecyclerView.ViewHolder {

            private final TextView messageView;

            EmptyViewHolder(View view) {
                super(view);
                messageView = view.findViewById(R.id.recherche_sans_resultat_debit_diff);
            }
        }

        /**
         * The failed footer binds nothing; its layout alone shows the failure.
         */
        private class FailedViewHolder extends RecyclerView.ViewHolder {

            FailedViewHolder(View view) {
                super(view);
            }
        }

        /**
         * 
         * on construit le header
         * 
         * @param view le view du header
         * @return Header view holder
         */
        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        /**
         * 
         * on construit la view d'un item
         * 
         * @param view la view du'un item
         * @return Item view holder
         */
        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        /**
         * on construit la view d'un loading
         * 
         * @param view la view du loading
         * @return Loading view holder
         */
        @Override
        public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
            return new LoadingViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
            return new EmptyViewHolder(view);
        }

        /**
         * 
         * @param holder the current ViewHolder object
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            // Like the rows, the header hides the keyboard on touch and returns false so scrolling
            // still works.
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.headerTitleView.setText(title);

            headerHolder.headerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getFailedViewHolder(View view) {
            return new FailedViewHolder(view);
        }

        @Override
        public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
        }

        /**
         * The wording switches to the search-results message only while a search is active and
         * more pages remain.
         */
        @Override
        public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder) {

            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            if(allLoaded || !filtering) {
                loadingHolder.textView.setText("Chargement d'opérations supplémentaires");
            } else {
                loadingHolder.textView.setText("Chargement de résultat supplémentaires");
            }
        }

        /**
         * The empty message is hidden again if a later pass has produced results while the empty
         * section is still bound.
         */
        @Override
        public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;

            if(!filteredItems.isEmpty() ){
                emptyHolder.messageView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * gestion des boutons de reessai
     */
    @Override
    public void onClick(View view) {

        // Retry after a failed page: only requests the next page, and only when the network is up.
        if (view.getId() == R.id.ButtonRetry) {

			if (HttpSoap.isNetworkAvailable(this)) {
				loadNextPage();
            }
        }
        // Retry after a failed first load: the options menu is rebuilt so the search item's
        // visibility follows the network state again, then the whole first load restarts.
        if (view.getId() == R.id.reessayer) {

            invalidateOptionsMenu();
            if (HttpSoap.isNetworkAvailable(this)) {
                initLayout();
            }
        }
    }

    /**
     * 
     * charge la première page.
     */
    private void loadFirstPage() {

        // Hides any connection-error block before the title is rebuilt and the request starts.
        findViewById(R.id.erreur_connection).setVisibility(View.GONE);

        long montant = 0;

        // Defaults to 0 so the title always has an amount to format.
        if (itemHeader.getAmount() != 0) {
            montant = itemHeader.getAmount();
        }

        SpannableStringBuilder titreBuilder = new SpannableStringBuilder();
        SpannableString partieOne     = new SpannableString(getString(R.string.encours_title_new_first_part) + " ");

        titreBuilder.append(partieOne);

        String montantFormatte = Dialogue.formatAmountWithCurrency("D", montant, true, compteSynt.getCurrency());
        SpannableString partieTwo = new SpannableString(getString(R.string.encours_title_new_second_part, montantFormatte));
        // The whole second part, including the formatted amount, is colored with the
        // negative-balance color.
        partieTwo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_solde_negatif)), 0, partieTwo.length(), 0 );

        titreBuilder.append(partieTwo);

        titleView.setText(titreBuilder, TextView.BufferType.SPANNABLE);

        // First-page request: page size 50, mode "D" and an empty page token; its reply goes to
        // loadHandler.
        loadThread = new Thread(new Dialogue.thread_getHistoriqueEnCoursCB(loadHandler, authent.getSessionId(), compteSynt.getAccountId(), itemHeader.getCardId(), Dialogue.formatDateTime(itemHeader.getDate()), 50, "D", ""));
        loadThread.start();
    }

    /**
     * Entry point for the first load and for the reessayer button. The progress dialog is shown
     * before the intent is read. The request starts only if both "KItemSynthese" and
     * "KItemENCOURSCB" extras are present and the account is non-null. The network is checked a
     * second time just before loading.
     */
    public void initLayout() {

        if (HttpSoap.isNetworkAvailable(this)) {
            showProgressDialog(this);

            Bundle extras = getIntent().getExtras();

            if (extras != null && extras.containsKey("KItemSynthese")) {
                if (extras.containsKey("KItemENCOURSCB")) {

                    compteSynt = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
                    itemHeader = (EnCoursCBItemEntete) extras.getSerializable("KItemENCOURSCB");

                    if (compteSynt != null) {
                        if (HttpSoap.isNetworkAvailable(this)) {
                            loadFirstPage();
                        } else {
                            findViewById(R.id.erreur_connection).setVisibility(View.VISIBLE);
                            ((Button) findViewById(R.id.reessayer)).setText(R.string.synthese_button_reessayer);
                        }
                    }
                }
            }

        } else {
            // Without a network, the error block with its retry button is shown and the title
            // changes to the offline text.
            findViewById(R.id.erreur_connection).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.reessayer)).setText(R.string.synthese_button_reessayer);

            titleView.setText(R.string.encours_title_new_no_internet);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = findViewById(R.id.titlebar);
        titleView.setText(R.string.encours_details_title_new);

		// The context field is used later by Tag tracking, the LinearLayoutManager and A4S.
		context = this;
        searchTracked = false;
        // Created here so the search callbacks can clear and refill it before any page has loaded.
        baseItems = new ArrayList<>();
        sectionAdapter   = new SectionedRecyclerViewAdapter();

        recyclerView = findViewById(R.id.recyclerviewEncoursCBDetails);

        // Infinite scroll: reaching the bottom asks for another page only when pages remain and no
        // request is pending.
        sectionAdapter.setOnBottomReachedListener(new SectionedRecyclerViewAdapter.OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                if (!allLoaded && !loading) {
                    loadNextPage();
                }
            }
        });

        // Without a session, no request is made: the user is sent to the dashboard and this
        // activity finishes.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
            return;
        }

        initLayout();
    }

    /**
     * Back on the dialog, on its first key-down, interrupts a running load, closes the dialog and
     * finishes the activity. Nothing happens if no load is running. It returns false so the dialog
     * still handles the key itself.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (loadThread != null) {
                    if (loadThread.isAlive()) {
                        loadThread.interrupt();
                        AEnCoursDetailsNew.this.dismissProgressDialog();
                        finish();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any item other than search, such as home/up, first collapses an expanded search and
     * otherwise finishes the activity; the search item itself is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    /**
     * Inflates the search menu and hides the search item when offline. It styles the search icon
     * and font and wires the callbacks that toggle the title and up arrow. The up arrow is hidden
     * while the field is open, and getSupportActionBar returning null is caught and logged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_menu_new, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        if (!HttpSoap.isNetworkAvailable(this)) {
            item.setVisible(false);
        }

        searchView = (SearchView) item.getActionView();

        // customize Search icon button
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_red);

        TextView searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf"));

        // masque le titre lors du click sur la recherche
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } catch (NullPointerException ex) {
                    Timber.e(ex);
                }
                setTitleVisible(false);
            }
        });

        // listener sur la croix pour fermer le champs de texte
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            // Closing the search resets the sources to the full list and redisplays it. It returns
            // false so SearchView still runs its own close behavior.
            @Override
            public boolean onClose() {
                setTitleVisible(true);



                baseItems.clear();
                baseItems.addAll(allItems);
                if(filteredItems != null) {
                    filteredItems.clear();
                }
                displayItems(allItems);

                try {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } catch (NullPointerException ex) {
                    Timber.e(ex);
                }

                return false;
            }
        });
        searchView.setQueryHint("");
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Returning false leaves submit to SearchView's default handling; filtering already happens as
     * the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Live search: a non-empty query refreshes baseItems from allItems, filters it and shows the
     * matches. An empty query ends the search and shows everything again, with the loading footer
     * while pages remain. It returns true to mark the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String searchWords) {

        Log.d("recherche-detail", "onQueryTextChange");

        // Tracking de la tentative de recherche
        if (!searchTracked) {
            Tag.instance.track("Clic_Zone_Recherche", getApplicationContext());
            searchTracked = true;
        }

        // si le parametre n'est pas vide
        if (searchWords.length() > 0) {
            searchQuery = searchWords;

            baseItems.clear();
            baseItems.addAll(allItems);
            filteredItems = filterItems(searchWords);

            // Set before the results are displayed, so displayItems sees the active search
            // for this pass.
            filtering = true;

            displayItems(filteredItems);
        } else {
            filtering = false;
            searchQuery = "";

            baseItems.clear();
            displayItems(allItems);

            if (!allLoaded) {
                showLoadingFooter();
            }
        }

        return true;
    }

    /**
     * Rebuilds the adapter from scratch: it drops all sections, regroups the given list by day,
     * then adds the loading footer while pages remain. Once everything is loaded, it adds the
     * empty footer if an active search found nothing. sectionCount is not updated here.
     */
    public void displayItems(List<EnCoursCBItemDetail> list) {

        String previousDateLabel = dateFormatPattern;
        sectionAdapter.removeAllSections();

        for (EnCoursCBItemDetail nextValue : list) {

            currentDateLabel = new SimpleDateFormat(dateFormatPattern, Locale.FRENCH).format(nextValue.getDate());
            // itemsOnDate scans the whole list for every item, so grouping costs grows with the
            // square of the list size; runs of the same day reuse the same result content.
            sameDateItems    = itemsOnDate(nextValue.getDate(), list);

            // Relies on the list being in date order: if a day's items were not adjacent, the same
            // day would open a second section.
            if (!currentDateLabel.equals(previousDateLabel)) {
                previousDateLabel = currentDateLabel;

                if (!sameDateItems.isEmpty()) {
                    DatesSection newDateSection = new DatesSection(currentDateLabel, sameDateItems);
                    sectionAdapter.addSection(newDateSection);
                }
            }
        }
        if(!allLoaded){
            showLoadingFooter();
        } else {
            if (filteredItems != null) {
                if (filteredItems.isEmpty() && filtering) {
                    showEmptyState();
                }
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The title is hidden while the search field is expanded to make room for it.
     */
    private void setTitleVisible(boolean isVisible) {

        if(isVisible){
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * While this screen is visible and Constants.enabledCopy is set, A4S in-app messages are
     * locked; onStop unlocks them.
     */
    @Override
    protected void onStart() {
        super.onStart();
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

    /**
     * Empty marker interface implemented by DatesSection.
     */
    interface FilterableSection {

    }

   /**
     * 
     * Tri de la liste
     */
    private void sortItems(Constantes.SortTypeHisto enCoursCBDetailsTypeHisto) {
        // Sorts allItems in place with the comparator chosen for the given type; a type with no
        // case leaves the order unchanged.
        switch (enCoursCBDetailsTypeHisto) {
            case DATECROISSANT:
                Collections.sort(allItems, new ComparatorEnCoursDateCroissant());
                break;
            case DATEDECROISSANT:
                Collections.sort(allItems, new ComparatorEnCoursDateDecroissant());
                break;
            case LIBELLECROISSANT:
                Collections.sort(allItems, new ComparatorEnCoursLibelleCroissant());
                break;
            case LIBELLEDECROISSANT:
                Collections.sort(allItems, new ComparatorEnCoursLibelleDecroissant());
                break;
            case MONTANTDECROISSANT:
                Collections.sort(allItems, new ComparatorEnCoursMontantCroissant());
                break;
            case MONTANTCROISSANT:
                Collections.sort(allItems, new ComparatorEnCoursMontantDecroissant());
                break;
        }
    }

    /**
     * True when every keyword occurs somewhere in the text. For example, keywords ["ACHAT",
     * "CARTE"] against "ACHAT CARTE##…" count 2 >= 2 and match, while ["ACHAT", "LOYER"] count 1 <
     * 2 and fail. An empty keyword, which doubled spaces in the query can produce, is contained in
     * any text.
     */
    private boolean matchesAllKeywords(String searchableText) {
        int matchedItems    = 0;
        boolean itemMatches = false;

        for (String keyword : searchKeywords) {
            if (searchableText.contains(keyword) ) {
                matchedItems++;
            }
        }
        if (matchedItems >= searchKeywords.size()) {
            itemMatches = true;
        }

        return itemMatches;
    }

    /**
     * Returns every element whose date formats to the same "d MMMM yyyy" French label as the given
     * date, so the time of day is ignored. The result keeps the input order.
     */
    private List<EnCoursCBItemDetail> itemsOnDate(Date mDate, List<EnCoursCBItemDetail> dates) {

        List<EnCoursCBItemDetail> result = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat(dateFormatPattern, Locale.FRENCH);
        String dayLabel = dayFormat.format(mDate);
        for(EnCoursCBItemDetail date:dates){
            if(dayFormat.format(date.getDate()).equals(dayLabel)){
                result.add(date);
            }

        }
        return result;

    }

    /**
     * Wraps each keyword found in the upper-cased description in bold/big tags and stores the
     * result as the clone's label. The label therefore becomes upper case only when a keyword hits
     * the description; a hit on the amount alone keeps the original label. The clone is then
     * appended to the results.
     */
    private void addHighlightedItem(ArrayList<EnCoursCBItemDetail> targetArray, String searchableDescription) {
        for (String keyword : searchKeywords) {
            if (searchableDescription.contains(keyword)) {
                searchableDescription = searchableDescription.replace(keyword, "<b><big>" + keyword + "</big></b>");
                currentItem.setLibelle(searchableDescription);
            }
        }
        if(!allLoaded){
            showLoadingFooter();
        }
        targetArray.add(currentItem);
    }

    /**
     * Adds a header-less, empty section in EMPTY state under its own tag, so the empty layout from
     * createParameters appears. The loading and failed footers are removed so only one footer
     * shows.
     */
    private void showEmptyState() {

        Section newDateSection = new DatesSection("", new ArrayList<EnCoursCBItemDetail>());
        sectionAdapter.addSection("VIEW_TYPE_EMPTY", newDateSection);
        sectionAdapter.removeSection("VIEW_TYPE_LOADING");
        sectionAdapter.removeSection("VIEW_TYPE_FAILED");
        newDateSection.setState(Section.State.EMPTY);
        newDateSection.setHasHeader(false);
    }

    /**
     * ajout d'un section de loading
     */
    private void showLoadingFooter() {
        // Adds the header-less LOADING section under the "VIEW_TYPE_LOADING" tag, which the other
        // footer methods remove by that tag, and drops any failed footer so retrying replaces it.
        Section newDateSection = new DatesSection("", new ArrayList<EnCoursCBItemDetail>());
        sectionAdapter.addSection("VIEW_TYPE_LOADING", newDateSection);
        sectionAdapter.removeSection("VIEW_TYPE_FAILED");
        newDateSection.setState(Section.State.LOADING);
        newDateSection.setHasHeader(false);
    }

    /**
     * Chargement de la prochaine page.
     */
    private void loadNextPage() {

        // Set before the thread starts so a bottom-reached event fired meanwhile does not start a
        // duplicate request.
        loading = true;

        // Next-page request: page size 50, mode "S" and the token from the previous reply; its
        // reply goes to appendHandler.
        loadThread = new Thread(new Dialogue.thread_getHistoriqueEnCoursCB(appendHandler,
                                                                  authent.getSessionId(),
                                                                  compteSynt.getAccountId(),
                                                                  itemHeader.getCardId(),
                                                                  Dialogue.formatDateTime(itemHeader.getDate()),
                                                                  50, "S", pageToken));
        loadThread.start();
    }

    /**
     * Filtre les operations selon les mots de la recherche.
     */
    private ArrayList<EnCoursCBItemDetail> filterItems(String query) {
        // Splits the query on single spaces into upper-cased keywords and collects the matching
        // operations from baseItems. A null or empty query returns an empty list and leaves
        // searchKeywords as it was.
        ArrayList<EnCoursCBItemDetail> matchedItems = new ArrayList<>();

        if (query != null) {
            if (query.length() > 0) {
                searchKeywords = new ArrayList<>();

                if (query.contains(" ")) {
                    for (String keyword : query.split(" ")) {
                        searchKeywords.add(keyword.toUpperCase());
                    }
                } else {
                    searchKeywords.add(query.toUpperCase());
                }

                collectMatches(matchedItems);
            }
        }

        return matchedItems;
    }

    /**
     * Searches baseItems, skipping operations whose code is 99999998L. Each remaining operation is
     * matched on its upper-cased label joined by "##" to its formatted amount with whitespace
     * removed, so a query typed without spaces can match an amount containing them. The separator
     * stops a keyword from spanning the end of the label and the start of the amount: "…AB" and
     * "12" would give "AB12" and match "B1", but "AB##12" does not.
     */
    private void collectMatches(ArrayList<EnCoursCBItemDetail> targetArray) {
        for (int index = 0; index < baseItems.size(); index++) {



            if (baseItems.get(index).getOperationCode() != 99999998L) {

                String searchableDescription = baseItems.get(index).getLibelle().toUpperCase();
                String searchableAmount      = Dialogue.formatAmountWithCurrency(baseItems.get(index).getSens() ,baseItems.get(index).getAmount(), true, baseItems.get(index).getCurrency() ).replaceAll("\\s", "");
                String fullSearch            = searchableDescription + "##" + searchableAmount;

                // The clone is made before matching because addHighlightedItem reads it from
                // currentItem and changes its label.
                currentItem = (EnCoursCBItemDetail) baseItems.get(index).clone();

                if (matchesAllKeywords(fullSearch)) {
                    addHighlightedItem(targetArray, searchableDescription);
                }
            }
        }

    }

	/**
	 * Layout that holds the titlebar, the recycler view, the erreur_connection block and the
	 * reessayer button looked up by id in this class.
	 */
	@Override
	public int getLayoutResId() {
		return R.layout.activity_aen_cours_details_new;
	}
}
