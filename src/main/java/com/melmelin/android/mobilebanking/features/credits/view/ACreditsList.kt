/*
 * Credits list screen. onCreate sets the title and analytics, then setupView builds the presenter
 * and asks it to load credits for the current session. The presenter answers through the
 * CreditsView methods: showCredits turns each header row into a section of the sectioned adapter,
 * and showNoCredits shows the empty state. openCreditDetail sends a tapped credit to either the
 * permanent-credit screen or the detail screen. hasSimulator must be set before setupView runs,
 * because it decides whether the simulator buttons appear.
 */
package com.melmelin.android.mobilebanking.features.credits.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ad4screen.sdk.A4S
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.creditpermanent.ACreditPermanent
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.EmptyOnBottomReachedListener
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.features.credits.data.model.Credits
import com.melmelin.android.mobilebanking.features.credits.presenter.CreditsPresenter
import com.melmelin.android.mobilebanking.features.credits.presenter.CreditsPresenterImpl
import com.melmelin.android.mobilebanking.utils.Constants
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Tag
import kotlinx.android.synthetic.main.activity_credits_list.*

class ACreditsList : AbstractSimpleActivity(), CreditsView {

    private lateinit var presenter: CreditsPresenter

    // A single adapter lives for the whole activity, and showCredits appends one section per
    // header to it.
    private val adapter = SectionedRecyclerViewAdapter()

    // Decides whether the simulator buttons are shown. onCreate sets it before setupView and
    // showNoCredits read it.
    private var hasSimulator = true

    override fun getLayoutResId() = R.layout.activity_credits_list

    private fun setupView() {
        adapter.setOnBottomReachedListener(EmptyOnBottomReachedListener())
        // A missing session ID becomes an empty list, which the presenter treats as a redirect to
        // authentication.
        presenter =
            CreditsPresenterImpl(this, getString(R.string.credits_list_title), "KToCreditsNew")
        presenter.loadCredits(authent.sessionID ?: ArrayList(), HttpSoap.isNetworkAvailable(this))
        if (hasSimulator) {
            buttons.visibility = View.VISIBLE
            simulerCredit.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Tag.sendTag("Affichage_Page_Accueil_Simulateurs", this@ACreditsList)
                        launchSimulator()
                    }
                }
            )
        } else {
            buttons.visibility = View.GONE
        }
    }

    private fun setAnalytics() {
        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(this).setView("Credits")
        }
    }

    // Reruns the whole setup, which creates a new presenter and issues a new load request.
    override fun showDefaultError() {
        setupView()
    }

    // Walks the flat list, and each HEADER row becomes a section holding the credits filtered for
    // that header's cdidCred. For example, a list with two headers gives two sections, each
    // holding only the objects that follow its own header. The layout manager and adapter are
    // attached only after all sections are added.
    override fun showCredits(listCredit: ArrayList<Credits>) {
        var i = 0
        val max = listCredit.size

        while (i < max) {
            val mCredit = listCredit.get(i)
            if (mCredit.objectType == Constantes.TypeObject.HEADER) {
                // The loan simulator button becomes visible as soon as the list contains any
                // header.
                simulerPret.visibility = View.VISIBLE
                val section = NamesSection(
                    mCredit.cdidCred.toString(),
                    presenter.filterCreditsByType(mCredit.cdidCred.toString(), listCredit),
                    recyclerviewCreditsList,
                    this
                )
                adapter.addSection(section)
            }
            i++
        }
        presenter.hideLoading()
        recyclerviewCreditsList.layoutManager = LinearLayoutManager(context)
        recyclerviewCreditsList.adapter = adapter
    }

    // Shows a long toast, then restarts authentication with KToCreditsNew as the extra.
    override fun showRedirectError() {
        Toast.makeText(
            this,
            getString(R.string.authentification_redirect) + " vos crédits",
            Toast.LENGTH_LONG
        ).show()
        DialogUtils.startAuthWithExtra(this, "KToCreditsNew")
    }

    override fun closeScreen() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // simulators are not offered on the creditcoop store
        hasSimulator = !"ceStore".contains("creditcoop")
        findViewById<TextView>(R.id.titlebar).setText(R.string.credits_list_title)
        setAnalytics()
        setupView()
    }

    // When redArrowBack is set, any selected menu item closes the screen.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (redArrowBack) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // The presenter calls this when no network is available. It shows the shared error page with
    // this screen's title and KToCreditsNew.
    override fun navigateToCredits() = showErrorPage(
        getString(R.string.credits_list_title),
        "KToCreditsNew",
        true
    )

    // Opens the simulator home screen with the red back-arrow flag set.
    private fun launchSimulator() {
        val i = Intent(this@ACreditsList, ASimulAccueil::class.java)
        i.putExtra("IWANT_RED_ARROW_BACK", true)

        startActivity(i)
    }

    // Empty state. When simulators are enabled, the loan simulator button gets its click handler
    // here. Otherwise it is made invisible but still keeps its space in the layout.
    override fun showNoCredits() {
        if (hasSimulator) {
            simulerPret.visibility = View.VISIBLE
            simulerPret.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Tag.sendTag("Affichage_Page_Accueil_Simulateurs", this@ACreditsList)
                        launchSimulator()
                    }
                }
            )
        } else {
            simulerPret.visibility = View.INVISIBLE
        }
        noOperation.visibility = View.VISIBLE
    }

    // CR credits open the permanent-credit screen with a synthesis entry built from the credit,
    // where cdidCred fills both the RIB and the short account number. All other types open
    // ACreditsDetail with the credit itself passed under KSelectedCredit.
    override fun openCreditDetail(credits: Credits) {
        if (credits.cdtCre == Constantes.TypeCredit.CR) {
            val mCompteSynthese = CompteInterneSynt()
            mCompteSynthese.codeProduit = credits.typeProduit
            mCompteSynthese.numeroRib = credits.cdidCred
            mCompteSynthese.numeroCompteReduit = credits.cdidCred
            val intent = Intent(this, ACreditPermanent::class.java)
            intent.putExtra("IWANT_RED_ARROW_BACK", true)
            intent.putExtra("KItemSynthese", mCompteSynthese)
            startActivity(intent)
        } else {
            val intent = Intent(this, ACreditsDetail::class.java)
            intent.putExtra("KSelectedCredit", credits)
            startActivity(intent)
        }
    }

}
