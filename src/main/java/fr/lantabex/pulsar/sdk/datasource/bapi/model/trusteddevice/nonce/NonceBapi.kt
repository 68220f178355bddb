/*
 * Maps the JSON "nonce" value onto a HAL single resource; the value is a non-null string and can
 * be reassigned.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.nonce

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

class NonceBapi @JsonCreator constructor(
    @JsonProperty("nonce")
    var nonce: String
) : HalSingleResource()
