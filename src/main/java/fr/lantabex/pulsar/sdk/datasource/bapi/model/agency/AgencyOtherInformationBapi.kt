/*
 * Carries an agency's free-text local information, read from the "localInformation" key.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonProperty

data class AgencyOtherInformationBapi(
    @JsonProperty("localInformation") val localInformation: String? = null
)
