/*
 * Binds a bank search result. The query is located in the bank name after both are normalised with
 * normalizeToAscii and compared case-insensitively, and that stretch of the displayed name is set
 * in bold. Without a match the plain name is shown, and tapping the row reports the bank id as an
 * Int.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.graphics.Typeface.BOLD
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.StyleSpan
import android.widget.TextView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.BankUIModel
import fr.lantabex.pulsar.accounts.utils.normalizeToAscii
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Bank list item in search result to bind on the recyclerview holder.
 */
internal class AggregationBankSearchAdapter(
        model: BankUIModel,
        private val query: String,
        val bankClicked: (Int) -> Unit
) : ItemAdapter<BankUIModel>(model, R.layout.aggregation_bank_search_result_item) {

    @Suppress("RedundantSamConstructor", "kotlin:S5611")
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            val normalizedQuery = normalizeToAscii(query)
            // The search runs on normalised copies, but the span is applied to the original name,
            // so the positions hold only if normalisation keeps length. Example: name "Credit
            // Mutuel" and query "mut" give index 7, so the span covers 7 to 10 and bolds "Mut".
            val indexOfSearch = normalizeToAscii(model.name).indexOf(
                    normalizedQuery,
                    startIndex = 0,
                    ignoreCase = true)

            // Highlight the matched part of the bank name in bold.
            if (indexOfSearch != -1) {
                val boldedName = SpannableString(model.name)
                val span = StyleSpan(BOLD)
                boldedName.setSpan(span, indexOfSearch, indexOfSearch + normalizedQuery.length, SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.resultBankName).text = boldedName
            } else {
                findViewById<TextView>(R.id.resultBankName).text = model.name
            }

            // The listener covers the whole row and is replaced on each bind, so a recycled view
            // reports the current model's id.
            setOnClickListener { bankClicked(model.id.toInt()) }
        }
    }
}
