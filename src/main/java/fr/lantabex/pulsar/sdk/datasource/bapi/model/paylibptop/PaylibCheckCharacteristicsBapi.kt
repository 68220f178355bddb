/*
 * Holds one JSON object's fields through Jackson's annotated constructor and has no logic of its
 * own.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

/**
 * Every parameter has a default, so the class can be built with no arguments. The JSON key
 * maxUnitaryTransferAmount maps to the property named amount.
 */
data class PaylibCheckCharacteristicsBapi @JsonCreator constructor(
        @JsonProperty("adhesionId") val adhesionId: IdBapi = IdBapi(),
        @JsonProperty("activationIndicator") val activationIndicator: Boolean = false,
        @JsonProperty("maxUnitaryTransferAmount") val amount: AmountBapi = AmountBapi(),
        @JsonProperty("phoneNumber") val phoneNumber: String = "",
        @JsonProperty("accountId") val accountId: String = ""
)
