/*
 * Carries an agent's descriptive data read from JSON: civility, names, agency reference and label,
 * contact details, and creation and update dates kept as plain strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

/**
 * Every property is nullable; text fields default to empty strings while agencyId and
 * communication default to null, so readers must handle both cases.
 */
internal data class AgentIdentityBapi  @JsonCreator constructor(
    @JsonProperty("civility")
    val civility: String? = "",
    @JsonProperty("useName")
    val useName: String? = "",
    @JsonProperty("firstName")
    val firstName: String? = "",
    @JsonProperty("familyName")
    val familyName: String? = "",
    @JsonProperty("agencyId")
    val agencyId: IdBapi? = null,
    @JsonProperty("label")
    val label: String? = "",
    @JsonProperty("communication")
    val communication: AgentCommunicationBapi? = null,
    @JsonProperty("creationDate")
    val creationDate: String? = "",
    @JsonProperty("updateDate")
    val updateDate: String? = "",
    @JsonProperty("labelAgency")
    val labelAgency: String? = ""
)
