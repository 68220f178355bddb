package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.Single

/**
 * How the customer's bank has set the transaction screens: the features of the accounts module.
 */
class UserFunctionalPreferencesUseCase(private val configuration: PulsarConfiguration) {

    /** The transactions are sorted by accounting date when the bank turns the ordering on. */
    fun isSortedByAccountingDate(): Single<Boolean> = Single.fromCallable {
        configuration.accountsConfiguration().isFeatureEnabled(AccountsFeatures.TRANSACTION_ORDERING)
    }

    fun isMapEnabled(): Boolean =
        configuration.accountsConfiguration().isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL_MAP)
}
