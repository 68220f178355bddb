/*
 * Wraps LimitSettingsBapi under the JSON key limitSettings; the field is non-nullable, so a
 * response lacking it cannot be deserialized.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class LimitSettingsInteractionBapi @JsonCreator constructor(
    @JsonProperty("limitSettings") val limitSettings: LimitSettingsBapi
) : HalSingleResource()
