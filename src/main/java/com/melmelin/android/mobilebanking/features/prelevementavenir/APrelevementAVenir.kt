/*
 * Shows a list of upcoming direct debits passed in through the intent extra "KPrlvAVenir", grouped
 * into date sections in a sectioned RecyclerView. The list is sorted first. The presenter then
 * builds the sections and returns them through showSections, which also stores the running total
 * and the section count. A search field in the menu narrows the list through the presenter's
 * filter, and refreshList rebuilds the sections each time. A legal-notice footer is attached as a
 * section in the FAILED state. The activity returns the full total to its caller with result code
 * 2 when the user leaves.
 */
package com.melmelin.android.mobilebanking.features.prelevementavenir

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ad4screen.sdk.A4S
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.Section
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter
import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorPrelevementsDetailDateCroissant
import com.melmelin.android.mobilebanking.features.prelevementavenir.presenter.PrelevementAVenirPresenter
import com.melmelin.android.mobilebanking.features.prelevementavenir.view.PrelevementAVenirView
import com.melmelin.android.mobilebanking.utils.Constants
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Tag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Activité affichant la liste des prochains prelevements
 */

class APrelevementAVenir : AbstractSimpleActivity(), PrelevementAVenirView, SearchView.OnQueryTextListener {

    // UI
    private lateinit var title : TextView
    /**
     * Second header field: shows ": " followed by the formatted total, in the negative-balance
     * colour.
     */
    private lateinit var titleSolde : TextView

    /**
     * Holds every section shown: the date sections plus the tagged empty and legal-notice
     * sections.
     */
    private lateinit var sectionAdapter :SectionedRecyclerViewAdapter


    private var queryChanged = false
    /**
     * Total of the full list, in the minor units passed to Dialogue.getMontant. It is used for the
     * header and returned to the caller. refreshList keeps it from being replaced by a filtered
     * total.
     */
    private var totalSum : Long = 0
    /**
     * When true, onPrepareOptionsMenu hides the search item.
     */
    private var noOperations = false

    private lateinit var searchView : SearchView

    /**
     * Created and attached only when the extra is present. Later search and refresh calls use it.
     */
    private lateinit var prelevementAVenirPresenter: PrelevementAVenirPresenter

    // Liste d'origine
    private lateinit var listPrelAVenir: ArrayList<PrelevementDetail>

    public override fun getLayoutResId(): Int {
        return R.layout.prelevement_a_venir
    }

    /**
     * Number of date sections from the last build. DatesSection reads it to decide whether the
     * last row of a section gets a separator.
     */
    private var sectionCount: Int = 0

    /**
     * Change l'état de visibilité du texte "Prélèvements" dans le header
     */

    private fun setTitleVisible(value: Boolean) {
        if (value == true){

            title.visibility = View.VISIBLE
        }
        else{

            title.visibility = View.GONE
        }

    }

    /**
     * Actions lors du clic sur retour
     *
     */

    public override fun onBackPressed() {
        // Sends back the full list total under "Somme_Totale_Prelevement" with result code 2, the
        // same as the up-button path in onOptionsItemSelected.
        val returnIntent = Intent()
        returnIntent.putExtra("Somme_Totale_Prelevement", totalSum)
        setResult(2, returnIntent)
        finish()
    }

    /**
     * Action lors de la création de l'activité
     *
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        actionBar?.setCustomView(R.layout.title_bar_deux_champs)

        title = findViewById(R.id.titlebar)
        titleSolde = findViewById(R.id.soldebar)

        // The inherited context field is what the page tag and the A4S calls in onStart and onStop
        // use.
        context = this

        queryChanged = false
        noOperations = false

        sectionAdapter = SectionedRecyclerViewAdapter()

        val rvHistory  = findViewById<RecyclerView>(R.id.recyclerviewoperations)

        sectionAdapter.setOnBottomReachedListener(object : SectionedRecyclerViewAdapter.OnBottomReachedListener {
            override fun onBottomReached(position: Int) { /* Unused in this case */ }
        })

        // Without an authenticated session, the user is sent to the dashboard and the screen
        // closes before any view setup.
        if (authent == null){
            DialogUtils.openDashboardAfterLogout(this)
            finish()
        }

        else {
            val intent = intent; // gets the previously created intent
            val data = intent.getExtras()

            if (data != null) {
                if (data.containsKey("KPrlvAVenir")) {

                    prelevementAVenirPresenter = PrelevementAVenirPresenter()
                    prelevementAVenirPresenter.attachView(this)


                        // Unchecked cast: the extra must be a serialized ArrayList of
                        // PrelevementDetail.
                        listPrelAVenir = data.getSerializable("KPrlvAVenir") as ArrayList<PrelevementDetail>

                        // Sorting comes before sectioning, so both section order and row order
                        // follow the comparator.
                        listPrelAVenir.sortWith(ComparatorPrelevementsDetailDateCroissant())

                        // Découpage de la liste en sections
                        prelevementAVenirPresenter.buildSections(listPrelAVenir)

                        // totalSum is only set in showSections, so this test reads the total left
                        // by the buildSections call just above. A zero total marks the screen as
                        // having no operations. invalidateOptionsMenu then re-runs
                        // onPrepareOptionsMenu so the search item is hidden, and the static empty
                        // block is shown instead of the legal footer.
                        if (totalSum == 0.toLong()) {

                            noOperations = true
                            invalidateOptionsMenu()
                            val blocEmpty = findViewById<LinearLayout>(R.id.pas_d_operation)
                            blocEmpty.visibility = View.VISIBLE

                        } else {

                            showFailedState()
                        }

                        // Formatage du texte
                        title.text = "Prélèvements "
                        val builder = SpannableStringBuilder()
                        val prefix = SpannableString(": ")
                        builder.append(prefix)

                        // The currency comes from the first debit, so the header is only filled
                        // when the list has at least one item.
                        if (listPrelAVenir.isNotEmpty()) {
                        val totalStr = Dialogue.getMontant("D",totalSum, true, listPrelAVenir[0].cdDevise)
                        val total = SpannableString(totalStr)

                        if("ceStore".contains("bcp"))
                            total.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, total.length, 0)
                        else
                            total.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_solde_negatif)), 0, total.length, 0)

                        builder.append(total)
                        titleSolde.text = builder
                        }

                        // Layout manager and adapter are set last, after the sections have been
                        // added.
                        rvHistory.layoutManager = LinearLayoutManager(context)
                        rvHistory.adapter = sectionAdapter

                        rvHistory.adapter = sectionAdapter

                        Tag.instance.sendPageTag("Affichage_Comptes_ListeDesPrelevementsAVenir", context)

                    }
                }

        }

    }

    /**
     * Action lors du clic sur un élément du menu
     *
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than search, such as the home arrow, either leaves the screen with the
        // total or, while the search field is open, only collapses it.
        if (item.itemId != R.id.menu_search) {
            // searchView is assigned in onPrepareOptionsMenu, so this path relies on the menu
            // having been prepared first.
            if (searchView.isIconified) {
                val returnIntent = Intent()
                returnIntent.putExtra("Somme_Totale_Prelevement", totalSum)
                setResult(2, returnIntent)
                finish()
            } else {
                searchView.isIconified = true
            }
            return true
        }
        if (item.itemId == R.id.menu_search) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Prépare le menu et la recherche
     *
     */

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // The menu is inflated here rather than in onCreateOptionsMenu, so this runs each time the
        // menu is prepared, including after invalidateOptionsMenu.
        inflater.inflate(R.menu.history_menu_new, menu)

        val item = menu.findItem(R.id.menu_search)

        // Search is hidden when offline or when the list total was zero.
        if(!HttpSoap.isNetworkAvailable(this) || noOperations == true){
            item.isVisible = false
        }

        searchView = item.actionView as SearchView

        val mSearchAction = searchView.findViewById<View>(R.id.search_button) as ImageView
        mSearchAction.setImageResource(R.drawable.ic_search_red)

        val txtView = searchView.findViewById<View>(R.id.search_src_text) as TextView
        txtView.typeface = Typeface.createFromAsset(assets, "fonts/Ubuntu-Regular.ttf")

        // Opening the search field hides the home arrow and both header texts to make room for the
        // input.
        searchView.setOnSearchClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                try {
                    val actionBar = supportActionBar
                    actionBar?.setDisplayHomeAsUpEnabled(false)
                    title.visibility = View.GONE
                    titleSolde.visibility = View.GONE
                } catch (e: NullPointerException) {
                    Timber.e(e)
                }
                setTitleVisible(false)
            }
        })

        // Closing restores the unfiltered list, the header and the home arrow. Returning false
        // leaves SearchView to carry out its own default close.
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            public override fun onClose(): Boolean {
                refreshList(listPrelAVenir)
                setTitleVisible(true)
                try {
                    val actionBar = supportActionBar
                    actionBar?.setDisplayHomeAsUpEnabled(true)
                    title.visibility = View.VISIBLE
                    titleSolde.visibility = View.VISIBLE
                } catch (e: NullPointerException) {
                    Timber.e(e)
                }

                return false
            }
        })

        // Recherche vide
        searchView.queryHint = ""
        // Text changes go to onQueryTextChange below.
        searchView.setOnQueryTextListener(this)

        return true
    }


    /**
     * Action lors du changement de résultats de recherche
     *
     */

    override fun onQueryTextChange(newText: String): Boolean {

        Timber.d("recherche-detail : onQueryTextChange")
        // queryChanged only records that a change has happened; it never resets to false here.
        if (!queryChanged) {

            queryChanged = true
        }

        // Non-empty text filters from the full list each time, so deleting characters widens the
        // result again. Empty text shows the full list.
        if(newText.isNotEmpty()){

            refreshList(prelevementAVenirPresenter.filter(listPrelAVenir, newText));
        }
        else{

            refreshList(listPrelAVenir);
        }

        return true
    }

    /**
     * Action lors du submit d'une recherche
     *
     */

    override fun onQueryTextSubmit(query: String): Boolean {

        // Returning false leaves submission to SearchView's default handling, since filtering
        // already happens while typing.
        return false
    }


    /**
     * Action lors de l'état "Start" de l'activité
     *
     */

    override fun onStart() {

        super.onStart()
        // While the screen is visible, in-app messages are locked when the feature flag is on.
        // onStop unlocks them.
        if (Constants.ACCENGAGE_ACTIVED) {

            A4S.get(context).setInAppDisplayLocked(true)
        }
    }


    /**
     * Action lors de l'état "Stop" de l'activité
     *
     */

    override fun onStop() {

        super.onStop()
        if (Constants.ACCENGAGE_ACTIVED) {

            A4S.get(context).setInAppDisplayLocked(false)
        }
    }


    /**
     * Rafraichit la liste après recherche
     *
     */

    fun refreshList(listPrel: List<PrelevementDetail>) {

        // The whole adapter is cleared, including the tagged empty and footer sections, before the
        // new sections are built.
        sectionAdapter.removeAllSections()

        // buildSections passes through showSections, which overwrites totalSum with the filtered
        // list's total. Restoring it keeps the header and the returned result on the full total.
        val fullTotal = totalSum
        prelevementAVenirPresenter.buildSections(listPrel)
        totalSum = fullTotal

        // Example: a query that matches nothing gives an empty list, so an empty-state section is
        // added first and the legal footer is appended after it.
        if (listPrel.isEmpty()) {

            showEmptyState()
        }


        // The legal-notice footer is added after every rebuild, whether or not there were matches.
        showFailedState()

        sectionAdapter.notifyDataSetChanged()
    }


    /**
     * Affiche la section vide
     *
     */
    private fun showEmptyState() {

        // An empty placeholder section with no header, keyed by a tag so it can be found or
        // removed by name.
        val section = DatesSection("", ArrayList())

        sectionAdapter.addSection(emptyViewType, section)
        sectionAdapter.removeSection(loadingViewType)
        sectionAdapter.removeSection(failedViewType)

        section.setState(Section.State.EMPTY)
        section.setHasHeader(false)
    }


    /**
     * Ajoute la section des mentions légales (état FAILED)
     *
     */
    fun showFailedState() {

        // The FAILED state here carries the legal-notice layout set as failedResourceId in
        // DatesSection, not an error.
        val section = DatesSection("", ArrayList())

        sectionAdapter.addSection(failedViewType, section)

        section.setState(Section.State.FAILED)
        section.setHasHeader( false)

        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * Ajoute les sections par date et récupère le total et le nombre de sections
     *
     */
    override fun showSections(listDatesSection: PrelevementAVenirPresenter.CollDatesSection) {

        // Each presenter section becomes an untagged DatesSection in the order the presenter
        // gives.
        for (section in listDatesSection) {

            val datesSection = DatesSection(section.title, section.prelevements)
            sectionAdapter.addSection(datesSection)
        }

        totalSum = listDatesSection.totalAmount
        sectionCount = listDatesSection.sectionCount
    }

    /**
     * Interface différencier section du filtrage
     *
     */
    interface FilterableSection


    /**
     * Définition de la notion de section
     *
     */
    inner class DatesSection (
        private val title: String,
        private val sourceList: List<PrelevementDetail>):
        Section( SectionParameters.Builder(R.layout.prelevement_a_venir_bloc_operation)
            .headerResourceId(R.layout.generic_bloc_header)
            .failedResourceId(R.layout.mentions_legales_footer_prelevements)
            .emptyResourceId(R.layout.empty_footer_section).build()), FilterableSection {

        /**
         * The rows are copied from sourceList when the section is created.
         */
        private val items: ArrayList<PrelevementDetail> = ArrayList(sourceList)

        public override fun getContentItemsTotal(): Int {

            return items.size
        }


        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val itemHolder = holder as ItemViewHolder

            val size = items.size

            // The last row of a section loses its separator only when there is more than one
            // section. Example: 3 rows, position 2 gives 3 <= 3, so it is transparent. Other rows
            // get back the background saved when the holder was created, because recycled holders
            // may still carry the transparent one.
            if(sectionCount > 1 && size <= position + 1)
                itemHolder.separator.setBackgroundResource(R.color.transparent);
            else
                itemHolder.separator.background = itemHolder.separatorBackground

            // Creditor label and mandate reference may contain HTML markup and are rendered in
            // legacy mode.
            itemHolder.libelle.text = HtmlCompat.fromHtml(items[position].libCreancier, HtmlCompat.FROM_HTML_MODE_LEGACY)
            itemHolder.numRefMandat.text = HtmlCompat.fromHtml(items[position].idRioSdd, HtmlCompat.FROM_HTML_MODE_LEGACY)

            val solde = Dialogue.getMontant("D",items[position].mtPrelev, true, items[position].cdDevise)
            itemHolder.solde.text = solde

            itemHolder.rootViewItem.setOnClickListener {}



            // Touching a row hides the soft keyboard opened by the search field. Returning false
            // lets the touch carry on to normal handling.
            itemHolder.rootViewItem.setOnTouchListener(object: View.OnTouchListener {


                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                    imm.hideSoftInputFromWindow(v!!.windowToken, 0);
                    return false;
                }
            }
            )
        }


        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {

            return HeaderViewHolder(view)
        }


        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {

            return ItemViewHolder(view)
        }


        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {

            val headerViewHolder = holder as HeaderViewHolder
            // The header shows the section title provided by the presenter.
            headerViewHolder.headerText.text = title

            // Same keyboard-dismiss behaviour as the rows, so tapping a header also closes the
            // keyboard.
            headerViewHolder.rootViewHeader.setOnTouchListener(object: View.OnTouchListener {


                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                    imm.hideSoftInputFromWindow(v!!.windowToken, 0);
                    return false;
                }
            })

        }


        override fun getFailedViewHolder(view: View): RecyclerView.ViewHolder {

            return FailedViewHolder(view)
        }

        override fun onBindFailedViewHolder(holder: RecyclerView.ViewHolder) {
            val failedViewHolder = holder as FailedViewHolder
            // The legal text is filled with the current date, as day, full French month name and
            // four-digit year, each time the footer is bound.
            val jourDeAppel = Date(System.currentTimeMillis())
            val date = SimpleDateFormat(dateFormat, Locale.FRENCH).format(jourDeAppel)
            failedViewHolder.mentionLegalText.text =  this@APrelevementAVenir.getString(R.string.prelevement_mention_legal_text, date)

        }
    }


    /**
     * Conteneur des mentions légales
     *
     */
    private inner class FailedViewHolder(view : View) : RecyclerView.ViewHolder(view){

        internal val mentionLegalText = view.findViewById<TextView>(R.id.mention_legal_text)
    }

    private inner class HeaderViewHolder(val rootViewHeader : View) : RecyclerView.ViewHolder(rootViewHeader){

        internal val headerText = rootViewHeader.findViewById<TextView>(R.id.HeaderItem)
    }


    /**
     * Définition de la notion d'item
     *
     */

    private inner class ItemViewHolder(val rootViewItem : View) : RecyclerView.ViewHolder(rootViewItem){

        internal val libelle = rootViewItem.findViewById<TextView>(R.id.libelle_operation)
        internal val numRefMandat = rootViewItem.findViewById<TextView>(R.id.numRefMandat)
        internal val solde = rootViewItem.findViewById<TextView>(R.id.solde_operation)
        internal val separator = rootViewItem.findViewById<View>(R.id.sep_prelev)
        /**
         * Original separator drawable, captured once per holder so onBindItemViewHolder can
         * restore it after setting it transparent.
         */
        internal val separatorBackground = separator.background

    }

    /**
     * Types de vues des sections et format de date
     *
     */
    companion object {
        /**
         * Pattern for the date inserted into the legal-notice text.
         */
        private val  dateFormat = "d MMMM yyyy"
        // Type view
        private val loadingViewType = "VIEW_TYPE_LOADING"
        /**
         * Tags used as section keys in the adapter, so the empty and footer sections can be added
         * or removed by name.
         */
        private val failedViewType = "VIEW_TYPE_FAILED"
        private val emptyViewType = "VIEW_TYPE_EMPTY"
    }
}
