/*
 * Maps an eligibility result into the domain model, returning null when resultData is absent;
 * otherwise the status is built from the eligibility and premium flags plus every eligible
 * account, converted in order.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionEligibilityResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionParametersResult

fun InternationalOptionEligibilityResult.toInternationalOptionEligibility(): InternationalOptionEligibility? {
    // Inside run, the unqualified isEligible, isPremium, eligibleAccounts and parameters below are
    // all read from resultData.
    return resultData?.run {
        InternationalOptionEligibility(
            status = InternationalOptionStatus(
                isEligible = isEligible,
                isPremium = isPremium,
                eligibleAccounts = eligibleAccounts.map { eligibleAccountResult -> eligibleAccountResult.toInternationalOptionEligibleAccount() }
            ),
            // Falls back to default parameters when none are returned or they cannot be mapped
            parameters = parameters?.run(InternationalOptionParametersResult::toInternationalOptionParameters) ?: InternationalOptionParameters()
        )
    }
}
