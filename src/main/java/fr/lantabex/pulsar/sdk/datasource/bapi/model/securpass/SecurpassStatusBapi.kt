/*
 * Wraps an optional SecurPassCheckStatus under securPassCheckStatus, null when not provided,
 * unlike the required wrappers elsewhere.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

class SecurpassStatusBapi(
    @JsonProperty("securPassCheckStatus")
    val securPassCheckStatus: SecurPassCheckStatus? = null
) : HalSingleResource()
