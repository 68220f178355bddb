package unnamed

import androidx.annotation.StringRes
import fr.lantabex.pulsar.directdebit.domain.model.DirectDebit
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * The rows of the direct debit search: the header with the count and the filter, a creditor's
 * section, its direct debits and their summary, titles, the footer and spaces.
 */
sealed class DirectDebitListItem {
    data class Title(@StringRes val title: Int) : DirectDebitListItem()
    data class Section(val creditor: String, val mandateId: String) : DirectDebitListItem()
    data class Summary(val count: Int, val total: Double, val currencyCode: String) : DirectDebitListItem()
    data class Transaction(val directDebit: DirectDebit) : DirectDebitListItem()
    data class Footer(@StringRes val text: Int) : DirectDebitListItem()
    data class FilterHeader(val count: Int, val filtered: Boolean) : DirectDebitListItem()
    object Spacer : DirectDebitListItem()
}

sealed class DirectDebitSearchState : State {
    data class Content(val items: List<DirectDebitListItem>, val badgeVisible: Boolean) : DirectDebitSearchState()
    object NoResult : DirectDebitSearchState()
}

sealed class DirectDebitSearchEffect : Effect {
    object OpenDetail : DirectDebitSearchEffect()
}

/**
 * The features of the direct debit module.
 */
enum class DirectDebitFeature {
    DIRECT_DEBIT_FILTER_ENABLED
}

fun PulsarConfiguration.toggleValue(feature: Enum<*>): Boolean = isFeatureEnabled(feature)
