package fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.card

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The step that ties a card of the added bank (its index among the cards) to one of its accounts;
 * no file gives its content.
 */
class AggregationCardAssociationFragment : Fragment() {

    companion object {
        private const val KEY_CARD_INDEX = "KEY_CARD_INDEX"

        fun newInstance(cardIndex: Int) = AggregationCardAssociationFragment().apply {
            arguments = bundleOf(KEY_CARD_INDEX to cardIndex)
        }
    }
}
