/*
 * Turns contract synthesis responses from ContractApi into Account lists and answers lookups over
 * them. Every account, card and pro-flag lookup goes through loadSynthesis, which on each success
 * records the contract type and pushes synthesis parameters into the configuration before the
 * helper maps the response. isProAccountFromPfm tries a card lookup first and falls back to an
 * account lookup on any error. Removals raise the pending-changes flag only once the API call
 * completes.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.configuration.isProAccountEnabled
import fr.lantabex.pulsar.accounts.configuration.synthesisSsoPfm
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.repository.helper.SynthesisRepositoryHelper
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.shouldLoadAdvancedBanking
import fr.lantabex.pulsar.sdk.domain.model.updateSynthesisParameters
import fr.lantabex.pulsar.sdk.domain.model.accounts.ContractType
import fr.lantabex.pulsar.sdk.domain.model.accounts.getAccountsContractTypeFromBapi

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class SynthesisBapiRepository(
    private val contractApi: ContractApi,
    private val helper: SynthesisRepositoryHelper,
    private val configuration: PulsarConfiguration
) {

    /**
     * Holds ContractType.NONE until the first successful loadSynthesis, then the type derived from
     * the latest synthesis response.
     */
    var contractType = ContractType.NONE
        private set

    /**
     * Raised by removeAccount and removeUserPfmRef on completion, and otherwise changed only
     * through setHasPendingChanges.
     */
    private var hasPendingChanges = false

    fun setHasPendingChanges(value: Boolean) {
        hasPendingChanges = value
    }

    fun updateUserPfmRefs(userPfmRefs: List<String>): Completable {
        return contractApi.updateUserPfmRefs(userPfmRefs)
    }

    fun getAccount(id: String): Single<Account> {
        // Uses loadSynthesis with no refs and no forced refresh; first throws
        // NoSuchElementException when no pfmId matches, so the Single fails instead of emitting
        // null.
        return loadSynthesis()
            .map { accounts -> accounts.first { it.pfmId == id } }
    }

    fun getAccountFromCardId(cardId: String): Single<Account> {
        return loadSynthesis()
            .map { accounts -> accounts.first { account -> account.cards.any { it.pfmId == cardId } } }
    }

    fun getAccountFromCoreId(id: String): Single<Account> {
        return loadSynthesis()
            .map { accounts -> accounts.first { it.coreId == id } }
    }

    /**
     * With forceLoad, refreshSynthesis is called and userPfmRefs is ignored; otherwise
     * getSynthesis receives the refs. Both paths pass the advanced-banking flag from
     * configuration.
     */
    fun loadSynthesis(userPfmRefs: List<String> = emptyList(), forceLoad: Boolean = false): Single<List<Account>> =
        (if (forceLoad) contractApi.refreshSynthesis(configuration.shouldLoadAdvancedBanking()) else contractApi.getSynthesis(
            userPfmRefs,
            configuration.shouldLoadAdvancedBanking()
        ))
            .doOnSuccess {
                // contractType is assigned before updateSynthesisParameters because that call
                // receives the new value.
                contractType = it.getAccountsContractTypeFromBapi()
                configuration.updateSynthesisParameters(
                    it.restStatus,
                    synthesisSsoPfm(configuration),
                    contractType
                )
            }
            .map { helper.toAccounts(it) }

    fun getCard(id: String) =
        loadSynthesis()
            .map { accounts -> accounts.flatMap { it.cards }.first { it.pfmId == id } }

    fun resetContracts() {
        contractApi.resetContracts()
    }

    // Falls back to resolving the id as an account when no card matches it.
    fun isProAccountFromPfm(pfmId: String): Single<Boolean> {
        // Any error from the card path, including no card matching the id, retries the id as an
        // account pfmId.
        return isProAccountFromCard(pfmId)
            .onErrorResumeNext { isProAccount(pfmId) }
    }

    fun isProAccount(accountPfmId: String?): Single<Boolean> {
        // Returns false without any network call when the id is null or empty, or the pro-account
        // feature is disabled.
        return if (accountPfmId.isNullOrEmpty() || !isProAccountEnabled(configuration)) {
            Single.just(false)
        } else {
            // onErrorReturn turns every lookup or API error into false, so this branch emits a
            // value rather than failing.
            getAccount(accountPfmId)
                .map { it.isPro }
                .onErrorReturn(::onErrorFalse)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onErrorFalse(it: Throwable): Boolean {
        return false
    }

    fun isProAccountFromCard(cardPfmId: String): Single<Boolean> {
        return getAccountFromCardId(cardPfmId)
            .flatMap { isProAccount(it.pfmId) }
    }

    fun isRefusedByEstablishment(): Single<Boolean> {
        // Calls getSynthesis directly, so unlike loadSynthesis it leaves contractType and the
        // configuration's synthesis parameters unchanged.
        return contractApi.getSynthesis(
            emptyList(),
            configuration.shouldLoadAdvancedBanking()
        )
            .map { it.source.isRefusedByEstablishment }
    }

    fun removeAccount(accountIdentifier: String): Completable {
        // doOnComplete runs only on success, so a failed removal leaves hasPendingChanges as it
        // was.
        return contractApi.removeAccount(accountIdentifier)
            .doOnComplete { hasPendingChanges = true }
    }

    fun removeUserPfmRef(userPfmRef: Int): Completable {
        return contractApi.removeUserPfmRef(userPfmRef)
            .doOnComplete { hasPendingChanges = true }
    }
}
