/*
 * Jackson model that wraps a single e-commerce blocking value, read and written under the JSON key
 * eComBlocking.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ECommerceBlockingIndicatorBapi @JsonCreator constructor(
        @JsonProperty("eComBlocking") @get:JsonProperty("eComBlocking") var eCommerceBlocking: ECommerceBlockingBapi
)
