package fr.lantabex.pulsar.accounts.datasource.repository.account

import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.sdk.utils.extension.rx.runInBackground

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * getAccounts() is called once, when this class is constructed, with its default argument, and
 * the loading starts then.
 */
class AccountAuthenticationCallBack(menigaRepository: AccountRepository) {

    // Accounts loading, ignoring the emitted accounts
    private val accountsLoading: Completable = menigaRepository.getAccounts()
        .toObservable()
        .ignoreElements()

    init { accountsLoading.runInBackground(Schedulers.io()) }
}
