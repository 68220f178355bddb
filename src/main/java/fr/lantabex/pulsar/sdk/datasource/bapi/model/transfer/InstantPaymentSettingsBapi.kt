/*
 * Reads a customer's instant-payment setting from JSON, including whether it is active and whether
 * it may be changed.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

/**
 * Only noAlterableReason is optional and defaults to null. The other four parameters, including
 * the IdBapi and both flags, must be supplied.
 */
data class InstantPaymentSettingsBapi @JsonCreator constructor(
    @JsonProperty("settingServiceId") val settingServiceId: IdBapi,
    @JsonProperty("isActive") val isActive: Boolean,
    @JsonProperty("isAlterable") val isAlterable: Boolean,
    @JsonProperty("bundleId") val bundleId: String,
    @JsonProperty("noAlterableReason") val noAlterableReason: String? = null
)
