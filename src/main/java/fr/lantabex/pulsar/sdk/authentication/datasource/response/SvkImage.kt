package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A key of the shuffled keypad the password is typed on, and its image.
 */
data class SvkImage @JsonCreator constructor(
    @JsonProperty("value") val value: String = "",
    @JsonProperty("uri") val uri: String = ""
)

/**
 * A pending validation on another device: still running, or done.
 */
enum class WaitingStatus { PROGRESS, SUCCESS }
