/*
 * Describes one option offer as returned by the service: identifier, label, operation counts,
 * commitment and several price fields, each bound one-to-one to a JSON key.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class InternationalOptionDetailsResult @JsonCreator constructor(
    @param:JsonProperty("IdFormule")
    @get:JsonProperty("IdFormule")
    val id: String,
    @param:JsonProperty("Libelle")
    @get:JsonProperty("Libelle")
    val label: String,
    @param:JsonProperty("NbRetraits")
    @get:JsonProperty("NbRetraits")
    val withdrawalCountInfo: String,
    @param:JsonProperty("NbPaiements")
    @get:JsonProperty("NbPaiements")
    val paymentCountInfo: String,
    @param:JsonProperty("NbVirements")
    @get:JsonProperty("NbVirements")
    val transferCountInfo: String,
    @param:JsonProperty("DureeEngagement")
    @get:JsonProperty("DureeEngagement")
    val commitmentDuration: String,
    @param:JsonProperty("Tarif")
    @get:JsonProperty("Tarif")
    val price: String,
    @param:JsonProperty("TarifJeune")
    @get:JsonProperty("TarifJeune")
    val youthPriceInfo: String,
    @param:JsonProperty("TarifDemarrage")
    @get:JsonProperty("TarifDemarrage")
    val specialOfferStartInfo: String,
    @param:JsonProperty("TarifDuree")
    @get:JsonProperty("TarifDuree")
    val specialOfferDurationInfo: String
)
