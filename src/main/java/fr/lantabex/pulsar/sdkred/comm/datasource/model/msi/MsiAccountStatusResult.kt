package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * Représentation pour décrire le statut d'un compte
 */
open class MsiAccountStatusResult @JsonCreator constructor(
    @JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: MsiDataAccountStatusResult? = null
) : WsBadResource()
