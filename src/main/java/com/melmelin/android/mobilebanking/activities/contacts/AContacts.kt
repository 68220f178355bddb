/*
 * Shows the contacts menu as six cards and opens the screen behind the one tapped. onClick sets
 * four shared fields (requiresAuth, redirectClass, extraKey and pageName) and tracks the tap. It
 * then shows the error page when offline, or otherwise calls redirect, which sends users without a
 * session to AAuthent first. showDefaultError reuses the same fields to redirect later. initLayout
 * runs on every resume and sets which cards are visible, and how the emergency card looks, from
 * feature flags and pro access.
 */
package com.melmelin.android.mobilebanking.activities.contacts

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.AContact
import com.melmelin.android.mobilebanking.activities.AMitanix
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails
import com.melmelin.android.mobilebanking.activities.agence.AAgences
import com.melmelin.android.mobilebanking.activities.info.AInfo
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.diddy.ADiddy
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil
import com.melmelin.android.mobilebanking.features.opposition.AOpposition
import com.melmelin.android.mobilebanking.utils.Accengage
import com.melmelin.android.mobilebanking.utils.CardViewButton
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag

class AContacts : AbstractSimpleActivity(), View.OnClickListener {

    private lateinit var cardviewUrgence: CardViewButton
    private lateinit var cardviewMessagerie: CardViewButton
    private lateinit var cardviewConseiller: CardViewButton
    private lateinit var cardviewRdv: CardViewButton
    private lateinit var cardviewDistributeur: CardViewButton
    private lateinit var cardviewInformation: CardViewButton

    /**
     * Used for tracking and by the offline check, which compares it literally with "Agences et
     * Distributeurs", so renaming that page changes the offline behaviour.
     */
    private var pageName = ""
    /**
     * When true and there is no session, redirect opens AAuthent instead of redirectClass.
     */
    private var requiresAuth = true
    private lateinit var redirectClass: Class<*>
    /**
     * Used both as the intent extra key and as its value; null means no extra is added.
     */
    private var extraKey: String? = null


    private fun setupAdvisorRedirect() {
        val authentication = Singleton.getInstance().authent
        // A session ID means the user is logged in, so redirect goes straight to AAgenceDetails;
        // without one, the public AContact page opens without login.
        if (authentication.sessionID != null) {
            requiresAuth = true
            redirectClass = AAgenceDetails::class.java
            Tag.tracker.track("Menu_Clic_Rubrique_CONTACTCO", this)
            extraKey = "KDetailsContact"
        } else {
            requiresAuth = false
            redirectClass = AContact::class.java
            Tag.tracker.track("Menu_Clic_Rubrique_CONTACTHL", this)
        }
        pageName = "Contact"
    }

    /**
     * Mirrors initLayout: when Mitanix is enabled the card opens the chat, which needs a session.
     * Otherwise it opens the opposition page without login.
     */
    private fun setupEmergencyRedirect() {
        if (ItemMenuUtils.isFunctionVisible(FunctionName.MITANIX, context)) {
            requiresAuth = true
            redirectClass = AMitanix::class.java
            extraKey = "KToMitanix"
            // This branch logs no card-specific event; onClick still logs the generic one with
            // pageName.
            pageName = "Mitanix"
        } else {
            requiresAuth = false
            redirectClass = AOpposition::class.java
            pageName = "Assistance/Opposition"
            Tag.tracker.track("Menu_Clic_Rubrique_HELP", this)
        }
    }

    private fun redirect() {
        // Screens that need a session go through the login screen first
        if (requiresAuth) {
            val authentication = Singleton.getInstance().authent
            // Example: tapping messaging while logged out opens AAuthent with the extra KToMsi,
            // not AMsiAccueil.
            if (authentication.sessionID == null) {
                val i = Intent(this, AAuthent::class.java)
                if (extraKey != null) {
                    i.putExtra(extraKey, extraKey)
                }
                // The same back-arrow flag is set on both the login intent and the target intent.
                i.putExtra("IWANT_RED_ARROW_BACK", true)
                startActivity(i)
                return
            }
        }


        val i = Intent(this, redirectClass)
        if (extraKey != null) {
            i.putExtra(extraKey, extraKey)
        }
        i.putExtra("IWANT_RED_ARROW_BACK", true)
        startActivity(i)
    }

    override fun showDefaultError() {
        // Opens whatever target the last click stored.
        redirect()
    }

    fun initLayout() {

        if (ItemMenuUtils.isFunctionVisible(FunctionName.RDVENLIGNE, context)) {
            cardviewRdv.visibility = View.VISIBLE
        } else {
            cardviewRdv.visibility = View.GONE
        }
        // Runs after the RDV flag check, so pro access hides the RDV card even when the flag shows
        // it; the distributor and information cards are never hidden here.
        if (hasProAccess()) {
            cardviewMessagerie.visibility = View.GONE
            cardviewConseiller.visibility = View.GONE
            cardviewRdv.visibility = View.GONE
        }

        // The emergency card's title and icon follow the same MITANIX flag that
        // setupEmergencyRedirect uses to pick its target.
        if (ItemMenuUtils.isFunctionVisible(FunctionName.MITANIX, context)) {
            cardviewUrgence.titleCardViewButton = getString(R.string.mitanix_cardview_text)
            cardviewUrgence.setIconLeft(R.drawable.ic_besoin_aide)
        } else {
            cardviewUrgence.titleCardViewButton = getString(R.string.cardview_en_cas_d_urgence_text)
            cardviewUrgence.setIconLeft(R.drawable.ic_appel_ce)
        }
    }

    override fun onClick(v: View) {
        // Every branch sets the fields that redirect reads; each of the six ids registered in
        // onCreate has a branch.
        when (v.id) {
            R.id.card_view_en_cas_urgence -> setupEmergencyRedirect()
            R.id.card_view_messagerie -> {
                requiresAuth = true
                redirectClass = AMsiAccueil::class.java
                extraKey = "KToMsi"
                pageName = "Messagerie"
                Tag.tracker.track("Menu_Clic_Rubrique_MESSAGES", this)
            }

            R.id.card_view_conseiller_agence -> setupAdvisorRedirect()

            R.id.card_view_agence_distrib -> {
                requiresAuth = false
                redirectClass = AAgences::class.java
                pageName = "Agences et Distributeurs"
                Tag.tracker.track("Menu_Clic_Rubrique_AGENCIES", this)
            }

            R.id.card_view_rdv -> {
                requiresAuth = true
                redirectClass = ADiddy::class.java
                extraKey = "KToDiddy"
                pageName = "Prise de rendez-vous"
                Tag.tracker.track("Menu_Clic_Rubrique_DIDDY", this)
            }

            R.id.card_view_informations -> {
                requiresAuth = false
                redirectClass = AInfo::class.java
                pageName = "Informations"
                Tag.tracker.track("Menu_Clic_Rubrique_INFORMATION", this)
            }
        }
        // Generic event sent for every card, after any card-specific event, with pageName.
        Tag.tracker.track("Menu_Clic_Rubrique", this, pageName)
        // Without network, screens needing the server are not opened directly
        if (!HttpSoap.isNetworkAvailable(this) && (requiresAuth || pageName == "Agences et Distributeurs")) {
            showErrorPage(pageName, extraKey, true)
        } else {
            redirect()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.titlebar).setText(R.string.title_contacts)

        cardviewUrgence = findViewById(R.id.card_view_en_cas_urgence)
        cardviewMessagerie = findViewById(R.id.card_view_messagerie)
        cardviewConseiller = findViewById(R.id.card_view_conseiller_agence)
        cardviewRdv = findViewById(R.id.card_view_rdv)
        cardviewDistributeur = findViewById(R.id.card_view_agence_distrib)
        cardviewInformation = findViewById(R.id.card_view_informations)

        // All six cards use this activity as their click listener, so every tap goes through
        // onClick.
        cardviewUrgence.setOnClickListener(this)
        cardviewMessagerie.setOnClickListener(this)

        cardviewConseiller.setOnClickListener(this)
        cardviewRdv.setOnClickListener(this)
        cardviewDistributeur.setOnClickListener(this)
        cardviewInformation.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        Accengage.sendView(this, "Contacts")

        // Called on each resume, so changes to feature flags or pro access show when the user
        // returns to the screen.
        initLayout()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_contacts
    }
}
