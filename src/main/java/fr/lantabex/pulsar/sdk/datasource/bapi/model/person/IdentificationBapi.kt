/*
 * Carries a person's identification read from JSON: Jackson builds it through the annotated
 * constructor, matching each parameter to the property named in its JsonProperty annotation.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * personId is the only field with no default; as a data class, equals and hashCode use just these
 * six constructor fields, not anything inherited.
 */
data class IdentificationBapi @JsonCreator constructor(
    @param:JsonProperty("personId")
    val personId: PersonIdBapi,
    @param:JsonProperty("legalSituation")
    val legalSituation: LegalSituationBapi? = null,
    @param:JsonProperty("label")
    val label: String = "",
    @param:JsonProperty("personStatus")
    val personStatus: PersonStatusBapi? = null,
    @param:JsonProperty("agency")
    val agency: AgencyBapi? = null,
    @param:JsonProperty("advisor")
    val advisor: AdvisorBapi? = null
) : HalSingleResource()
