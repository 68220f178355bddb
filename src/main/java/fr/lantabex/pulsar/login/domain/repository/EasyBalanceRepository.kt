/*
 * Declares, as Rx types, how the quick balance gets its accounts: refreshing and loading, reading
 * all of them or one, and picking chosen identifiers with or without aggregated accounts.
 */
package fr.lantabex.pulsar.login.domain.repository

import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewBapi
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The accounts that the quick balance can show, read from the account synthesis.
 */
interface EasyBalanceRepository {
    fun refreshEasyBalance()
    fun loadEasyBalance(): Completable
    fun getEasyBalanceItems(): Single<List<AugmentedSynthesisViewBapi>>
    /**
     * A Single cannot complete empty, so an account that is not found must come back as an error.
     */
    fun getEasyBalanceItem(accountId: AccountIdEntity): Single<AugmentedSynthesisViewBapi>
    fun getAugmentedSynthesisViews(pfmIndicator: Boolean): Single<List<AugmentedSynthesisViewBapi>>
    fun getSelectedAugmentedSynthesisViews(accountIds: List<AccountIdEntity>, pfmIndicator: Boolean): Single<List<AugmentedSynthesisViewBapi>>
}
