/*
 * Jackson-bound error entry with code, message and attribut. toString yields only the message, or
 * "null" when it is absent, and BAPIException joins these strings into its message.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.error

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("UNUSED")
class BAPIError @JsonCreator constructor(
    @JsonProperty("code") var code: String? = null,
    @JsonProperty("message") var message: String? = null,
    @JsonProperty("attribut") var attribut: String? = null
) {
    override fun toString(): String {
        return message.toString()
    }
}
