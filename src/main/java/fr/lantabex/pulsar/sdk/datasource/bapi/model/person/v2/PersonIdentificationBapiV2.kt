package fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v2

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.AdvisorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.AgencyBapi

/**
 * L'élément JSON identification.
 */
data class PersonIdentificationBapiV2(
    @JsonProperty("personId") val personId: IdBapi? = IdBapi(),
    @JsonProperty("legalSituation") val legalSituation: ShortTypologyBapi? = ShortTypologyBapi("", ""),
    @JsonProperty("label") val label: String? = "",
    @JsonProperty("personStatus") val personStatus: ShortTypologyBapi? = ShortTypologyBapi("", ""),
    @JsonProperty("firstContactDate") val firstContactDate: String? = "",
    @JsonProperty("agency") val agency: AgencyBapi? = null,
    @JsonProperty("advisor") val advisor: AdvisorBapi? = null,
    @JsonProperty("relationType") val relationType: ShortTypologyBapi? = ShortTypologyBapi("", "")
)
