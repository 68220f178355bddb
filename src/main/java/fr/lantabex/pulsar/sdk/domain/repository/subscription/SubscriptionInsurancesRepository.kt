package fr.lantabex.pulsar.sdk.domain.repository.subscription

import io.reactivex.rxjava3.core.Single

/**
 * Whether the customer may subscribe to an insurance.
 */
interface SubscriptionInsurancesRepository {
    fun checkSubscriptionInsurance(bankId: String, trackingId: String): Single<Boolean>
}
