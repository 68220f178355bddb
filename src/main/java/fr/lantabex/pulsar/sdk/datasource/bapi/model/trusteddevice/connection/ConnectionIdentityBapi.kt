/*
 * Holds the identity details of one connection, built by Jackson from JSON through the annotated
 * constructor, with each key naming its parameter.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * The two creation dates and application are non-nullable; the six other values accept null and
 * default to null when a Kotlin caller omits them.
 */
data class ConnectionIdentityBapi @JsonCreator constructor(
    @JsonProperty("creationDateTransmitted")
    val creationDateTransmitted: String,
    @JsonProperty("creationDate")
    val creationDate: String,
    @JsonProperty("ipAddress")
    val ipAddress: String? = null,
    @JsonProperty("userAgent")
    val userAgent: String? = null,
    @JsonProperty("application")
    val application: ApplicationBapi,
    @JsonProperty("jbVersion")
    val jbVersion: String? = null,
    @JsonProperty("jbVersionSource")
    val jbVersionSource: ShortTypologyBapi? = null,
    @JsonProperty("tokenSafetyNet")
    val tokenSafetyNet: String? = null,
    @JsonProperty("browserFingerPrint")
    val browserFingerPrint: String? = null
)
