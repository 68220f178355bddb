/*
 * Groups eight string fields, each tied by Jackson to a French-named key for both reading and
 * writing, such as "NumPortable" for the phone number and "CodeCaisse" for the bank code.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class LostIdentifierClientDataRequest @JsonCreator constructor(
    @JsonProperty("Password")
    @get:JsonProperty("Password")
    val password: String = "",
    @JsonProperty("NumPortable")
    @get:JsonProperty("NumPortable")
    val phoneNumber: String = "",
    @JsonProperty("DateNaissance")
    @get:JsonProperty("DateNaissance")
    val birthDate: String = "",
    @JsonProperty("CodeCaisse")
    @get:JsonProperty("CodeCaisse")
    val bankCode: String = "",
    @JsonProperty("Etablissement")
    @get:JsonProperty("Etablissement")
    val establishment: String = "",
    @JsonProperty("NiveauService")
    @get:JsonProperty("NiveauService")
    val serviceLevel: String = "",
    @JsonProperty("NumeroCompte")
    @get:JsonProperty("NumeroCompte")
    val accountNumber: String = "",
    @JsonProperty("NumeroSiren")
    @get:JsonProperty("NumeroSiren")
    val sirenNumber: String = ""
)
