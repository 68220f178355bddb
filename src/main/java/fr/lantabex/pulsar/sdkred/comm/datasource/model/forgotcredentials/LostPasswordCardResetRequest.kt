/*
 * Holds one optional card value, which Jackson's creator reads from the "CarteToControl" key and
 * which defaults to null.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class LostPasswordCardResetRequest @JsonCreator constructor(
    @JsonProperty("CarteToControl")
    val cardToControl: String? = null
)
