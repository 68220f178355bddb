/*
 * Declares how accounts and cards are read: each lookup returns an RxJava Single that emits one
 * result or an error, and getAccounts defaults refresh to false.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.Card

import io.reactivex.Single

interface AccountRepository {

    fun getAccounts(refresh: Boolean = false): Single<List<Account>>

    fun getAccountByNumber(accountNumber: String): Single<Account>

    fun getAccount(accountId: String): Single<Account>

    fun getAccountByCardId(cardId: String): Single<Account>

    fun getCard(pfmId: String): Single<Card>
}
