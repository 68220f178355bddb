/*
 * Holds one person record from the e-documents JSON payload and binds each French-named key to a
 * Kotlin property. Jackson builds the record through the annotated constructor when reading, and
 * reads the same keys back from the getters when writing, so each field keeps its JSON name in
 * both directions.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.persons

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable and defaults to null, so a key missing from the payload gives null
 * instead of stopping the record from being built. A Boolean left null therefore differs from an
 * explicit false, and date-like or code values stay as raw strings with no parsing here.
 */
data class EdocumentsPersonDataResult @JsonCreator constructor(

    @JsonProperty("IdentifiantPersonne")
    @get:JsonProperty("IdentifiantPersonne")
    val id: String? = null,

    @JsonProperty("NomDeFamille")
    @get:JsonProperty("NomDeFamille")
    val lastName: String? = null,

    @JsonProperty("Prenom")
    @get:JsonProperty("Prenom")
    val firstName: String? = null,

    @JsonProperty("Email")
    @get:JsonProperty("Email")
    val email: String? = null,

    @JsonProperty("ExMineur")
    @get:JsonProperty("ExMineur")
    val isExMinor: Boolean? = null,

    @JsonProperty("EtatSouscription")
    @get:JsonProperty("EtatSouscription")
    val subscriptionStateId: String? = null,

    @JsonProperty("AutreRepresentantLegalAvecEDoc")
    @get:JsonProperty("AutreRepresentantLegalAvecEDoc")
    val hasAnotherLegalRepresentativePerson: Boolean? = null,

    @JsonProperty("PeuxModifierStatus")
    @get:JsonProperty("PeuxModifierStatus")
    val canUpdateStatus: Boolean? = null,

    @JsonProperty("DateFinValdNumr")
    @get:JsonProperty("DateFinValdNumr")
    val dateFinValdNumr: String? = null,

    @JsonProperty("CodeCanlCltr")
    @get:JsonProperty("CodeCanlCltr")
    val codeCanlCltr: String? = null,

    @JsonProperty("IndicExtrPers")
    @get:JsonProperty("IndicExtrPers")
    val indicExtrPers: String? = null,

    @JsonProperty("IndicElgbNumr")
    @get:JsonProperty("IndicElgbNumr")
    val indicElgbNumr: String? = null,

    @JsonProperty("CodePeriodicNotif")
    @get:JsonProperty("CodePeriodicNotif")
    val notificationFrequencyId: String? = null
)
