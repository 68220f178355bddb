/*
 * Holds a merchant's payment location type codes read from JSON; the list is null when the key is
 * absent.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantCustomAttributesMeniga @JsonCreator constructor(
    @JsonProperty("paymentLocationTypeCode") val paymentLocationTypeCode: List<String>?
)
