@file:JvmName("TransactionsSourceKt")

package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Extension function that map a [TransactionsSource] into a [StringFactory]
 *
 * @return the [StringFactory] containing the displayed text retrieved for the source
 */
fun TransactionsSource?.toStringFactory(): StringFactory = when (this) {
    is AccountSource -> stringFactoryOf(R.string.account_pulsar_account)
    is SavingsSource -> stringFactoryOf(R.string.account_pulsar_saving)
    is CardSource -> stringFactoryOf(R.string.account_pulsar_card)
    is GlobalOperationSource -> stringFactoryOf(R.string.account_pulsar_global_operation)
    else -> stringFactoryOf(R.string.account_pulsar_unknown_source)
}
