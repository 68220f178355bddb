/*
 * Holds an organization record deserialized by Jackson from JSON, with its realms nested as
 * OrganizationMenigaRealm entries.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.organization

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

internal data class OrganizationMeniga
/**
 * Jackson builds instances through this constructor, matching parameters by JsonProperty key; with
 * default settings, a key absent from the JSON becomes null.
 */
@JsonCreator constructor(
    @JsonProperty("id") val id: Int?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("altName") val altName: String?,
    @JsonProperty("identifier") val identifier: String?,
    @JsonProperty("orderIndex") val orderIndex: Int?,
    @JsonProperty("iconFilename") val iconFilename: String?,
    @JsonProperty("imageDataId") val imageDataId: Int?,
    @JsonProperty("imageData") val imageData: String?,
    @JsonProperty("realms") val realms: List<OrganizationMenigaRealm>?
)
