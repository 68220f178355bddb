package fr.lantabex.pulsar.accounts.domain.usecase.synthesis

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import io.reactivex.rxjava3.core.Single

/**
 * The customer's accounts (the synthesis) for the settings, from the accounts repository; a
 * forced load asks the server again instead of the cache.
 */
class SynthesisHelper(private val accountRepository: AccountRepository) {

    fun getValidAccounts(forceLoad: Boolean): Single<List<Account>> = Single.create { emitter ->
        val subscription = accountRepository.getAccounts(refresh = forceLoad).subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable { subscription.dispose() }
    }

    fun loadSynthesis(allowCache: Boolean): Single<List<Account>> = getValidAccounts(forceLoad = !allowCache)
}
