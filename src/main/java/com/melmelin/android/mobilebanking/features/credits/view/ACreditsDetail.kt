/*
 * Detail screen for one credit. onCreate reads the Credits object passed under KSelectedCredit and
 * records an analytics tag. populateViews then fills the layout with formatted amounts, the rate
 * and the dates. credits must be assigned before populateViews runs, because every shown field is
 * read from it.
 */
package com.melmelin.android.mobilebanking.features.credits.view

import android.os.Bundle
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.features.credits.data.model.Credits
import com.melmelin.android.mobilebanking.utils.StringUtils
import com.melmelin.android.mobilebanking.utils.Tag
import kotlinx.android.synthetic.main.activity_credits_detail.*
import java.text.SimpleDateFormat

class ACreditsDetail : AbstractSimpleActivity() {

    lateinit var credits: Credits
    /**
     * Dates on this screen use a two-digit day and month followed by a four-digit year.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy")

    override fun getLayoutResId(): Int {
        return R.layout.activity_credits_detail
    }

    /**
     * Each amount is formatted with its own currency code field. Borrowed capital, remaining
     * capital and the next instalment can therefore show different currencies.
     */
    private fun populateViews() {
        val capitalEmprunt =
            Dialogue.formatAmountWithCurrency("", credits.mcapitInit, true, credits.cdvCaprir)
        val capitalRestant =
            Dialogue.formatAmountWithCurrency("", credits.mcapitRest, true, credits.cdvCapr)
        val mensualite =
            Dialogue.formatAmountWithCurrency("", credits.mecheance, true, credits.cdvEchean)
        val taux = credits.teg

        titlebar.text = credits.cdidCred
        capitalEmprunte.text = capitalEmprunt

        // Only CN credits swap the rate label to the debit-rate text. Other types keep the label
        // defined in the layout.
        if (credits.cdtCre == Constantes.TypeCredit.CN) {
            tauxLibelle.text = resources.getText(R.string.credit_detail_taux_debiteur)
        }
        tauxDebiteur.text = "$taux %"
        dateOuverture.text = dateFormat.format(credits.dateOuvert)
        dateFin.text = dateFormat.format(credits.dateDerEch)
        periodicite.text = credits.periodicite
        numCompte.text = StringUtils.formatRib(credits.nucona)
        capitalRestantDu.text = capitalRestant
        dateNextEcheance.text = dateFormat.format(credits.dateProEch)
        montantNextEcheance.text = mensualite
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or is not a Credits.
        // ACreditsList.openCreditDetail puts it there for every credit type except CR.
        credits = intent.getSerializableExtra("KSelectedCredit") as Credits
        Tag.sendTag("CreditDetail", context)
        populateViews()
    }
}
