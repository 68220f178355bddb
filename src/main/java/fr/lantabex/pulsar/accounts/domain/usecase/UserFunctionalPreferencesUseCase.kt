package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.Single
import io.reactivex.rxjava3.core.Completable

/**
 * How the customer's bank has set the transaction screens: the features of the accounts module;
 * and the choices the customer makes in the settings, kept on the device.
 */
class UserFunctionalPreferencesUseCase(
    private val configuration: PulsarConfiguration,
    private val preferences: AndroidUserPreferencesWrapper
) {

    /**
     * The transactions are sorted by accounting date as the customer chose in the settings, else
     * when the bank turns the ordering on.
     */
    fun isSortedByAccountingDate(): Single<Boolean> = Single.fromCallable { sortedByAccountingDate() }

    fun isMapEnabled(): Boolean =
        configuration.accountsConfiguration().isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL_MAP)

    /** The sort of the transactions (by accounting date or not), with the bank's default. */
    fun preferencesWithDefault(): io.reactivex.rxjava3.core.Single<Boolean> =
        io.reactivex.rxjava3.core.Single.fromCallable { sortedByAccountingDate() }

    fun updatePreference(isSortedByAccounting: Boolean): Completable =
        Completable.fromAction { preferences.putBoolean(SORTED_BY_ACCOUNTING_DATE, isSortedByAccounting) }

    /** The customer's augmented synthesis stays on until turned off. */
    fun getAugmentedSynthesisPreference(): io.reactivex.rxjava3.core.Single<Boolean> =
        io.reactivex.rxjava3.core.Single.fromCallable { preferences.getBoolean(AUGMENTED_SYNTHESIS, true) }

    fun getDeferPaymentPreference(): io.reactivex.rxjava3.core.Single<Boolean> =
        io.reactivex.rxjava3.core.Single.fromCallable { preferences.getBoolean(DEFER_PAYMENT) }

    fun setDeferPaymentPreference(isChecked: Boolean) = preferences.putBoolean(DEFER_PAYMENT, isChecked)

    fun getOptimizePaymentPreference(): io.reactivex.rxjava3.core.Single<Boolean> =
        io.reactivex.rxjava3.core.Single.fromCallable { preferences.getBoolean(OPTIMIZE_PAYMENT) }

    fun setOptimizePaymentPreference(isChecked: Boolean) = preferences.putBoolean(OPTIMIZE_PAYMENT, isChecked)

    fun loadDeferredPaymentPreference(): io.reactivex.rxjava3.core.Single<Boolean> = getDeferPaymentPreference()

    fun setDeferredPaymentEnabled(isEnabled: Boolean): Completable =
        Completable.fromAction { setDeferPaymentPreference(isEnabled) }

    /** The functional preference of the transaction screens: their sort by accounting date. */
    fun loadFunctionalPreferences(): io.reactivex.rxjava3.core.Single<Boolean> = preferencesWithDefault()

    private fun sortedByAccountingDate(): Boolean = preferences.getBoolean(
        SORTED_BY_ACCOUNTING_DATE,
        configuration.accountsConfiguration().isFeatureEnabled(AccountsFeatures.TRANSACTION_ORDERING)
    )

    private companion object {
        const val SORTED_BY_ACCOUNTING_DATE = "SORTED_BY_ACCOUNTING_DATE"
        const val AUGMENTED_SYNTHESIS = "AUGMENTED_SYNTHESIS"
        const val DEFER_PAYMENT = "DEFER_PAYMENT"
        const val OPTIMIZE_PAYMENT = "OPTIMIZE_PAYMENT"
    }
}
