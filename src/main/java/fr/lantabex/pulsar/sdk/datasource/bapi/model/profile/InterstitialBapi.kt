/*
 * Holds a title and a message read from JSON, both nullable.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.profile

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Jackson must build instances through this constructor; with no defaults, Kotlin callers pass
 * both values.
 */
class InterstitialBapi @JsonCreator constructor(
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("message")
    val message: String?
): HalSingleResource()
