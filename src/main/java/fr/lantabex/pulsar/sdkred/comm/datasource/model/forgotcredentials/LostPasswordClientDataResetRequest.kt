/*
 * Groups seven string fields, each tied by Jackson to a French key for reading and writing, such
 * as "NumeroAbonne" for identifier and "CanalEnvoiReinit" for channelToSendingReset.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to an empty string. The SIREN value uses the "Siren" key here, not the
 * "NumeroSiren" key used in LostIdentifierClientDataRequest.
 */
class LostPasswordClientDataResetRequest @JsonCreator constructor(
    @JsonProperty("NumeroAbonne")
    @get:JsonProperty("NumeroAbonne")
    val identifier: String = "",
    @JsonProperty("NumPortable")
    @get:JsonProperty("NumPortable")
    val phoneNumber: String = "",
    @JsonProperty("DateNaissance")
    @get:JsonProperty("DateNaissance")
    val birthDate: String = "",
    @JsonProperty("Etablissement")
    @get:JsonProperty("Etablissement")
    val establishment: String = "",
    @JsonProperty("CanalEnvoiReinit")
    @get:JsonProperty("CanalEnvoiReinit")
    val channelToSendingReset: String = "",
    @JsonProperty("NiveauService")
    @get:JsonProperty("NiveauService")
    val serviceLevel: String = "",
    @JsonProperty("Siren")
    @get:JsonProperty("Siren")
    val sirenNumber: String = ""
)
