package fr.lantabex.pulsar.accounts.datasource.repository.account

import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository

import io.reactivex.Completable

/**
 * getAccounts() is called once, when this class is constructed, with its default argument.
 */
class AccountAuthenticationCallBack(menigaRepository: AccountRepository) {

    // Accounts loading, ignoring the emitted accounts
    private val accountsLoading: Completable = menigaRepository.getAccounts()
        .toObservable()
        .ignoreElements()

}
