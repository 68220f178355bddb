/*
 * One Meniga metadata entry.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The name acts as the key when destructured; either value may be null.
 */
data class MetadataMeniga @JsonCreator constructor(
        @JsonProperty("name") val name: String?,
        @JsonProperty("value") val value: String?
) : MenigaData()
