/*
 * One Meniga key/value pair.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class components give MenigaData its key, then its value.
 */
data class KeyValueMeniga(
    @JsonProperty("key") val key: String?,
    @JsonProperty("value") val value: String?
) : MenigaData()
