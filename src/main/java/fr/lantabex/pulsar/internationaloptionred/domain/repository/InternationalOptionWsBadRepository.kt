/*
 * Wraps the international option API. Subscribing, closing and substituting forward their
 * arguments unchanged and return whatever the API returns, while consumption and eligibility
 * responses are mapped to domain models.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.repository

import fr.lantabex.pulsar.internationaloptionred.domain.model.toInternationalOptionConsumption
import fr.lantabex.pulsar.internationaloptionred.domain.model.toInternationalOptionEligibility
import fr.lantabex.pulsar.sdkred.comm.service.InternationalOptionApi

import io.reactivex.rxjava3.core.Single

/**
 * Repository of international option.
 *
 * @param apiFacade The api facade of international option
 */
class InternationalOptionWsBadRepository(
    private val apiFacade: InternationalOptionApi
) {

    fun subscribeOption(optionId: String, accountNumber: String) =
        apiFacade.subscribe(optionId, accountNumber)

    /**
     * If toInternationalOptionConsumption returns null, the !! throws NullPointerException inside
     * map, so the caller never receives a null value; getEligibility behaves the same way.
     */
    fun getConsumption(accountNumber: String) =
        apiFacade.getConsumption(accountNumber).map { it.toInternationalOptionConsumption()!! }

    fun getEligibility() =
        apiFacade.getEligibility().map { it.toInternationalOptionEligibility()!! }

    fun closeOption(optionId: String, accountNumber: String) =
        apiFacade.cancelOption(optionId, accountNumber)

    /**
     * The argument order matters: the new option id comes first, then the current option id, then
     * the account number.
     */
    fun substituteOption(newOptionId: String, currentOptionId: String, accountNumber: String) =
        apiFacade.substitute(newOptionId, currentOptionId, accountNumber)
}
