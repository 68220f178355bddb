/*
 * Binds a search suggestion row: the suggestion text is uppercased and its highlight ranges are
 * set in bold, the type label comes from a string resource, and a tap passes the model to onClick.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.search.SearchTransactionRow.SugggestionUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.transaction_suggestion.view.*

class SuggestionAdapter(model: SugggestionUIModel, private val onClick: (SugggestionUIModel) -> Unit) :
        ItemAdapter<SugggestionUIModel>(model,
                R.layout.transaction_suggestion) {

    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            if(model.rangesToHighlight.isEmpty()){
                suggestion.text = model.suggestion.text.uppercase()
            } else {
                val text = model.suggestion.text.uppercase()
                val spannable = SpannableString(text)
                for (range in model.rangesToHighlight) {
                    // The ranges are inclusive but the end given to setSpan is exclusive, hence
                    // the plus one: for range 2..4 the span runs from 2 to 5 and bolds characters
                    // 2, 3 and 4 of the uppercased text.
                    spannable.setSpan(StyleSpan(Typeface.BOLD), range.first, range.endInclusive + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                suggestion.text = spannable
            }
            suggestionType.text = context.getString(model.suggestion.type.textResource)
            setOnClickListener {
                onClick(model)
            }
        }
    }
}
