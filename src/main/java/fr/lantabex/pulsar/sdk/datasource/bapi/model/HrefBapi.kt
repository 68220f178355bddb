package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Bapi mapping for HATEOAS link
 *
 * @property href the URL of the linked component
 */
class HrefBapi @JsonCreator constructor(
    @JsonProperty("href")
    val href: String
)
