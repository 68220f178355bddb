/*
 * Holds a transfer identifier, its type and instant payment settings, bound by Jackson to JSON
 * keys of the same names.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * No property is nullable or has a default, so every value must be supplied when the object is
 * built.
 */
data class ModifyDebtorSettingsBapi @JsonCreator constructor(
        @JsonProperty("id") val id: String,
        @JsonProperty("idType") val idType: TransferTypeBapi,
        @JsonProperty("instantPaymentSettings") val instantPaymentSettings: InstantPaymentSettingsBapi
)
