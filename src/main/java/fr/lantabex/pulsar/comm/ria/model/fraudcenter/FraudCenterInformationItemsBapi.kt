/*
 * Wraps the list found under the JSON key "items" as a RestResource, leaving it null when the key
 * is absent.
 */
package fr.lantabex.pulsar.comm.ria.model.fraudcenter

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.RestResource

class FraudCenterInformationItemsBapi @JsonCreator
constructor(
    @JsonProperty("items")
    @get:JsonProperty("items")
    val listFraudCenterInfo: List<FraudCenterInformationBapi>? = null,
) : RestResource
