/*
 * Supplies one titled section of credit rows to a sectioned RecyclerView adapter. The section's
 * parameters name an item layout and a header layout, the header shows the title in upper case,
 * and each row is filled from the credit at its position in the list. Credits of type CR show
 * their available amount, while other credits split their identifier into a name and a contract
 * number and show the remaining capital in the credit's own currency. Tapping a row passes that
 * credit to the credits view to open its detail.
 */
package com.melmelin.android.mobilebanking.features.credits.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.StatelessSection
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.features.credits.data.model.Credits

internal class NamesSection(private var title: String,
                            private var list: List<Credits>,
                            private var view: View,
                            private val creditsView: CreditsView
) : StatelessSection(buildParameters()) {

    @Override
    override fun getContentItemsTotal(): Int {
        // One row per credit, so an empty list gives a section with only its header.
        return list.size
    }

    @Override
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    @Override
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    @Override
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerViewHolder = holder as HeaderViewHolder
        headerViewHolder.headerText.setText(title.uppercase())
    }

    @Override
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        // For type CR the identifier is shown whole as the contract number, under a fixed name and
        // label.
        if (list[position].cdtCre === Constantes.TypeCredit.CR) {
            itemViewHolder.contractNumber.setText("N°" + list[position].cdidCred)
            itemViewHolder.contractName.setText("Crédit renouvelable")
            itemViewHolder.creditLabel.setText("Disponible")
            // A negative available amount leaves the amount view blank, while zero is still
            // formatted and shown. The else branch is needed because holders are reused and could
            // otherwise keep an earlier row's amount.
            if (list[position].montantDisponible >= 0.0) itemViewHolder.creditAmount.setText(Dialogue.formatAmount("", list[position].montantDisponible, false, "€")) else
                itemViewHolder.creditAmount.setText("")
        } else {
            // A null identifier is split as an empty string. For an identifier such as "PRET IMMO
            // 12345", the result is ["PRET IMMO", "12345"]: single spaces stay inside the name and
            // only the wider gap separates the parts.
            val fields: Array<String> = splitBySpaces(list[position].cdidCred ?: "")
            val libelle = fields[0]
            // Only a second part is shown as the contract number. With one part, this row clears
            // that view.
            if (fields.size > 1) {
                val cle = fields[1]
                itemViewHolder.contractNumber.setText("N°" + cle)
            } else {
                itemViewHolder.contractNumber.setText("")
            }
            itemViewHolder.contractName.setText(libelle)
            itemViewHolder.creditLabel.setText("Restant dû")
            // Unlike the CR branch, the remaining capital is formatted with the currency code from
            // the credit itself.
            itemViewHolder.creditAmount.setText(Dialogue.formatAmount("", list[position].mcapitRest, true, list[position].cdvCapr))
        }
        itemViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            @Override
            override fun onClick(view: View?) {
                // The position is captured when the row is bound and is read from the same list
                // the section displays.
                creditsView.openCreditDetail(getCredits()[position])
            }
        })
    }

    // Splits on runs of at least two whitespace characters, dropping trailing empty parts
    private fun splitBySpaces(field: String): Array<String> {
        // The pattern "\s+\s+" needs at least two whitespace characters, so a single space never
        // splits.
        val regex = field.trim { it <= ' ' }.split("\\s+\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return regex
    }

    /**
     * Returns the list held by this section, the same one the rows are bound from.
     */
    fun getCredits(): List<Credits> {
        return list
    }

    companion object {
        /**
         * The item layout is given to the builder and the header layout is added to it, so every
         * section built here has a header row.
         */
        private fun buildParameters(): SectionParameters {
            val builder: SectionParameters.Builder = SectionParameters.Builder(R.layout.credits_bloc_info)
            builder.headerResourceId(R.layout.credits_bloc_header)
            return builder.build()
        }
    }
}
