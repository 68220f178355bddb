/*
 * Holds the payload of an eligibility response, which Jackson reads through the annotated
 * constructor and writes back under the same keys through the getters.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class EligibilityResult @JsonCreator constructor(
    @param:JsonProperty("ParamCaisse")
    @get:JsonProperty("ParamCaisse")
    val parameters: InternationalOptionParametersResult?,
    @param:JsonProperty("IsClientEligible")
    @get:JsonProperty("IsClientEligible")
    val isEligible: Boolean,
    @param:JsonProperty("IsExtensionPremium")
    @get:JsonProperty("IsExtensionPremium")
    val isPremium: Boolean,
    @param:JsonProperty("lstCompteEligible")
    @get:JsonProperty("lstCompteEligible")
    val eligibleAccounts: List<InternationalOptionEligibleAccountResult>
)
