/*
 * Answers every subscription insurance check with a single true value, whatever bank and tracking
 * identifiers are passed.
 */
package fr.lantabex.pulsar.sdkred.domain.repository

import fr.lantabex.pulsar.sdk.domain.repository.subscription.SubscriptionInsurancesRepository
import io.reactivex.rxjava3.core.Single

class SubscriptionInsurancesRedRepository : SubscriptionInsurancesRepository {

    override fun checkSubscriptionInsurance(bankId: String, trackingId: String): Single<Boolean> =
        Single.just(true)
}
