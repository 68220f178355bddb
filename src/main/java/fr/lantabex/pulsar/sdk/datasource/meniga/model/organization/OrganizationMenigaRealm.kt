/*
 * Describes one realm of an organization, deserialized by Jackson from the entries of an
 * organization's realms array.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.organization

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

internal data class OrganizationMenigaRealm
/**
 * Parameters bind by JsonProperty key and all are nullable, so showDuringSignup has three states:
 * true, false, or null when absent.
 */
@JsonCreator constructor(
    @JsonProperty("id") val id: Int?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("identifier") val identifier: String?,
    @JsonProperty("authorizationType") val authorizationType: String?,
    @JsonProperty("contentPageId") val contentPageId: Int?,
    @JsonProperty("externalRegistrationUrl") val externalRegistrationUrl: String?,
    @JsonProperty("showDuringSignup") val showDuringSignup: Boolean?
)
