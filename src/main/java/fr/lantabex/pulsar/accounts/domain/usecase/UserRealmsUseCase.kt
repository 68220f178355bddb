/*
 * Decides whether the user may access LBA by chaining two lookups. The realm list is fetched
 * first, and only when it contains "LBA" is PFM synchronization consulted. Synchronization is
 * checked only if the accounts configuration enables that feature.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.repository.PfmSynchronizationRepository
import fr.lantabex.pulsar.accounts.domain.repository.UserRealmRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import io.reactivex.Single

class UserRealmsUseCase(
    private val userRealmRepository: UserRealmRepository,
    private val pfmSynchronizationRepository: PfmSynchronizationRepository,
    private val pulsarConfiguration: PulsarConfiguration
) {

    companion object

    // LBA access requires the "LBA" realm and, when enabled, a completed PFM synchronization
    fun canAccessLBA(): Single<Boolean> =
        userRealmRepository.getUserRealms().flatMap {
            // Realm codes are matched exactly, so a code spelled or cased differently yields false
            // and no synchronization request is made.
            if (it.realmCodes.contains("LBA"))
                isSynchronized()
            else
                Single.just(false)
        }.onErrorReturn { false }

    /**
     * With the feature disabled, the check passes without a request. Errors from either repository
     * become false through canAccessLBA's onErrorReturn.
     */
    private fun isSynchronized(): Single<Boolean> =
        if (isPfmSynchronizationEnabled())
            pfmSynchronizationRepository.getSynchronization().map {
                // A null indicator counts as not synchronized.
                it.synchronizationIndicator ?: false
            }
        else
            Single.just(true)

    private fun isPfmSynchronizationEnabled(): Boolean =
        pulsarConfiguration
            .accountsConfiguration()
            .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_PFM_SYNCHRONIZATION)
}
