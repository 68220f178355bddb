/*
 * Shows the RICE account list and, when the GESTION_IBAN function is visible, an IBAN edit entry.
 * initPresenters builds three presenters with this fragment as their view and asks the list
 * presenter to check accounts. Each request runs on a background thread, and its handler reports
 * back through RiceView callbacks. onRiceListLoaded keeps the list and then either fetches the
 * Iprox client status first or renders at once. The status callbacks render the list, and pressing
 * the edit button fetches a web-view URL and opens it in a separate activity.
 */
package com.melmelin.android.mobilebanking.features.documents.rice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ad4screen.sdk.A4S
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.iban_management.AIbanClientManagementWebView
import com.melmelin.android.mobilebanking.activities.iban_management.data.RecupererStatutClientIproxHandler
import com.melmelin.android.mobilebanking.activities.iban_management.data.RecupererWebVueIbanClientHandler
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.EmptyOnBottomReachedListener
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.facade.iban_management.ThreadRecupererStatutClientIprox
import com.melmelin.android.mobilebanking.commons.proxy.facade.iban_management.ThreadRecupererWebVueIbanClient
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.documents.rice.data.RiceListHandler
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RecupererStatutClientIproxPresenter
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RecupererStatutClientIproxPresenterImpl
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RecupererWebVueIbanClientPresenter
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RecupererWebVueIbanClientPresenterImpl
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RiceListPresenter
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RiceListPresenterImpl
import com.melmelin.android.mobilebanking.features.documents.rice.view.NamesSection
import com.melmelin.android.mobilebanking.features.documents.rice.view.RiceView
import com.melmelin.android.mobilebanking.fragment.AbstractWSFragment
import com.melmelin.android.mobilebanking.utils.Constants
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag

import kotlinx.android.synthetic.main.fragment_rib_iban.*

class FRibIban : AbstractWSFragment(), RiceView {
    // Holds only the list-loading thread started by loadRiceList; the status and web-view threads
    // live in locals.
    private lateinit var thread: Thread
    // Created with the fragment, so the listener set in initPresenters and every section added in
    // displayRiceList go to this one adapter.
    private var sectionAdapter = SectionedRecyclerViewAdapter()
    private lateinit var riceListPresenter: RiceListPresenter
    private lateinit var recupererStatutPresenter: RecupererStatutClientIproxPresenter
    private lateinit var recupererWebViewPresenter: RecupererWebVueIbanClientPresenter
    // Set by onRiceListLoaded; displayRiceList reads it, so calling that method before any list
    // has arrived throws UninitializedPropertyAccessException.
    private lateinit var riceList: ArrayList<ComptesInterneSynt>
    // Root returned by onCreateView; showNoAccounts casts it to ViewGroup to insert its
    // empty-state layout.
    private lateinit var mView: View

    private lateinit var authent: Authent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched once here and passed to every request thread this fragment starts.
        authent = Singleton.getInstance().authent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mView = inflater.inflate(R.layout.fragment_rib_iban, container, false)
        return mView
    }

    private fun enableAccengageTracking() {
        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(context).setView("Credits")
        }
    }

    override fun trackRiceScreen() {
        Tag.tracker.track("Affichage_RICE", context)
    }

    // Runs the account request off the main thread; RiceListHandler is built with
    // riceListPresenter, which must already be assigned, so initPresenters has to run first.
    override fun loadRiceList() {
        val handler = RiceListHandler(context, riceListPresenter)
        val runnable = Dialogue.thread_getComptesRice(handler, authent)
        thread = Thread(runnable)
        thread.start()
    }

    override fun hideLoader2() {
        simpleActivity?.hideProgress()
    }

    override fun setRiceTitle() {
        // Passes the title and the key KToDocuments to the inherited showErrorPage;
        // setRiceTitleWithBack makes the same call with a third argument of true.
        showErrorPage(getString(R.string.rice_title), "KToDocuments")
    }

    override fun isHttpAvailable(): Boolean {
        return HttpSoap.isNetworkAvailable(context)
    }

    override fun initViews() {
        // showProgress and hideLoader2 go through simpleActivity with safe calls, so they do
        // nothing while it is null; the cast throws if the host is not an AbstractSimpleActivity.
        simpleActivity = activity as AbstractSimpleActivity
    }

    override fun releaseViews() {}

    fun displayRiceList() {
        // The presenter filters the stored list first; if the synthetic RecyclerView lookup yields
        // null, nothing is bound, but the loader is still hidden.
        val filteredRiceList = riceListPresenter.filterRices(riceList)
        val recyclerView: RecyclerView? = recyclerviewRiceList
        recyclerView?.let {
            // The section receives the filtered list, the RecyclerView and this fragment.
            sectionAdapter.addSection(NamesSection(filteredRiceList, it, this))
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = sectionAdapter
        }
        hideLoader2()
    }

    override fun onRiceListLoaded(riceList: ArrayList<ComptesInterneSynt>) {
        this.riceList = riceList
        // Example: with GESTION_IBAN visible, the list waits for the Iprox status request and is
        // drawn from onStatutLoaded or onStatutReceived; otherwise it is drawn right now.
        if (ItemMenuUtils.isFunctionVisible(FunctionName.GESTION_IBAN, context)) {
            val handler = RecupererStatutClientIproxHandler(context, recupererStatutPresenter)
            val getStatutClientIproxThread = ThreadRecupererStatutClientIprox(handler, authent)
            val thread = Thread(getStatutClientIproxThread)
            thread.start()
        } else {
            displayRiceList()
        }
    }

    fun initPresenters() {
        // The presenters are assigned before checkAccounts; loadRiceList, onRiceListLoaded and the
        // edit-button click read them and throw if any is still unset.
        showProgress()
        enableAccengageTracking()
        sectionAdapter.setOnBottomReachedListener(EmptyOnBottomReachedListener())
        riceListPresenter = RiceListPresenterImpl(this)
        recupererStatutPresenter = RecupererStatutClientIproxPresenterImpl(this);
        recupererWebViewPresenter = RecupererWebVueIbanClientPresenterImpl(this);
        // A null sessionID is replaced by an empty list, so checkAccounts always receives a
        // non-null list.
        riceListPresenter.checkAccounts(authent.sessionID ?: ArrayList())
    }

    override fun showProgress() {
        simpleActivity?.showLoader()
    }

    override fun onAuthentRedirect() {
        // The message is the authentication string followed by the literal " vos ribs";
        // startAuthWithExtra then gets KToRice.
        Toast.makeText(
            context,
            getString(R.string.authentification_redirect) + " vos ribs",
            Toast.LENGTH_LONG
        ).show()
        DialogUtils.startAuthWithExtra(context, "KToRice")
    }

    override fun setRiceTitleWithBack() {
        showErrorPage(getString(R.string.rice_title), "KToDocuments", true)
    }

    override fun showNoAccounts() {
        Tag.tracker.track("Affichage_Comptes_PasDeComptes", context)
        // The view goes at the top of this page, above the empty account list.
        val pageView = mView as ViewGroup
        // attachToRoot is false so the view takes the page's layout params without being added;
        // addView with index 0 then puts it first.
        val view = LayoutInflater.from(context).inflate(R.layout.synthese_no_comptes, pageView, false)
        pageView.addView(view, 0)
        val validateButton = view.findViewById<Button>(R.id.buttonSimul)
        validateButton.visibility = View.VISIBLE
        validateButton.setText(R.string.synthese_button_simuler)
        validateButton.setOnClickListener {
            Tag.tracker.track("Click_Comptes_Simuler_Epargne", context)
            val intent = Intent(context, ASimulAccueil::class.java)
            intent.putExtra("IWANT_RED_ARROW_BACK", true)
            intent.putExtra("firsttime", false)
            startActivity(intent)
        }
        val ouvrirButton = view.findViewById<Button>(R.id.buttonAjoutCompte)
        ouvrirButton.setText(R.string.synthese_button_ovurir_compte)
        // This button only records a tracking event; it opens no screen.
        ouvrirButton.setOnClickListener {
            Tag.tracker.track("Comptes_Ouvrir_Compte", context)
        }
    }

    override fun onStatutLoaded( statutClientIproxCallback: StatutClientIprox) {
        // Renders the list without touching the IBAN buttons, unlike onStatutReceived.
        displayRiceList()
    }

    override fun onStatutReceived(statutClientIproxCallback: StatutClientIprox) {
        displayRiceList()
        // The IBAN edit button is only offered for these Iprox statuses
        if (!statutClientIproxCallback.reponse.equals("ATraiter")
            && !statutClientIproxCallback.reponse.equals("EnCours") && !statutClientIproxCallback.reponse.equals("Termine")
        ) {
            // Example: reponse "EnCours" shows the button and wires the click, while any other
            // value, such as an empty string, hides it.
            buttonMofifierIban?.visibility = View.GONE
        } else {
            buttonMofifierIban?.visibility = View.VISIBLE
            // Visibility is set on buttonMofifierIban, but the listener goes on buttonEditIban,
            // which is used without a safe call and so must be present in the layout.
            buttonEditIban
                .setOnClickListener {
                    showProgress()
                    val handler = RecupererWebVueIbanClientHandler(context, recupererWebViewPresenter)
                    // The third argument is an empty string; the loader shown just before stays up
                    // until onWebViewOpened or onWebViewFailed calls hideLoader2.
                    val getWebVueIbanClientThread = ThreadRecupererWebVueIbanClient(handler, authent,"")
                    val thread2 = Thread(getWebVueIbanClientThread)
                    thread2.start()

                }
        }
    }

    override fun onWebViewFailed( webViewIbanClient: WebViewIbanClient) {
        hideLoader2()
        // Shows libelleRetour after the fixed prefix "Retour Ko ".
        Toast.makeText(context,"Retour Ko "+webViewIbanClient.libelleRetour,Toast.LENGTH_SHORT).show()

    }

    override fun onRiceSelected(selectedRice: ComptesInterneSynt) {
        // The value put under KItemSynthese is what toCompteInterneSynt returns for the selected
        // item.
        val riceComptesInterneSynt = ComptesInterneSynt.Companion.toCompteInterneSynt(selectedRice)
        val intent = Intent(context, ARiceDetail::class.java)
        intent.putExtra("IWANT_RED_ARROW_BACK", true)
        intent.putExtra("KItemSynthese", riceComptesInterneSynt)
        startActivity(intent)
    }
    override fun onWebViewOpened(webViewIbanClient: WebViewIbanClient) {
        hideLoader2()
        val intent = Intent(
            activity,
            AIbanClientManagementWebView::class.java
        )
        // The URL travels as the KWebVueIbanClientUrl extra, and the intent is built from the host
        // activity.
        intent.putExtra("KWebVueIbanClientUrl", webViewIbanClient.urlIbanClient)
        startActivity(intent)
    }

    override fun onRiceViewHidden() { }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
