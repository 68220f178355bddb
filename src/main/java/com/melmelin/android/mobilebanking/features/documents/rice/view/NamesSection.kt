/*
 * Shows a list of ComptesInterneSynt accounts as one section of a sectioned RecyclerView. Each row
 * displays the account number, titles and a formatted balance. A tap sends the account to
 * RiceView, or sends the user to authentication when the screen reports no network.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.view

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.StatelessSection
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt

/**
 * comptes is a public var. Replacing it changes the row count and the data that the next bind and
 * the next tap read.
 */
class NamesSection(
        var comptes: List<ComptesInterneSynt>,
        private var parentView: View,
        val riceView: RiceView
) : StatelessSection(SectionParameters.Builder(R.layout.rice_bloc_info).build()) {

    /**
     * The row count equals the list size, so an empty list gives a section with no rows.
     */
    override fun getContentItemsTotal(): Int {
        return comptes.size
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        // The displayed number is "N°" followed by the shortened number; a null value appears as
        // the text "null".
        itemHolder.numCptView.text = "N°" + comptes[position].numeroCompteReduit
        itemHolder.titulaireView.text = comptes[position].intituleProduit
        itemHolder.cptTypeView.text = comptes[position].libelleTypeProduit
        itemHolder.soldeView.text = Dialogue.formatAmountWithCurrency(comptes[position].codeSens, comptes[position].montantSoldeCompte, true, comptes[position].codeDevise)
        // On test si le compte consulté est positif ou négatif, pour pouvoir modifier la couleur de police en fonction.
        if (comptes[position].codeSens?.startsWith("D", ignoreCase = true) == true) {
            itemHolder.soldeView.setTextColor(ContextCompat.getColor(parentView.context, R.color.color_solde_negatif))
        } else {
            itemHolder.soldeView.setTextColor(ContextCompat.getColor(parentView.context, R.color.color_solde_positif))
        }
        // The lambda captures the bound position and reads comptes[position] only when tapped, so
        // it uses whatever list is assigned at that moment.
        itemHolder.itemView.setOnClickListener {
            // The network is checked when the row is tapped, not when it is bound.
            if (riceView.isHttpAvailable()) {
                riceView.onRiceSelected(comptes[position])
            } else {
                riceView.onAuthentRedirect()
            }
        }
    }

    /**
     * Every row view of this section is wrapped in ItemViewHolder, which onBindItemViewHolder
     * casts back.
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }
}
