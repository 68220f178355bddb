/*
 * Adds, on top of WsBadResource, one optional string that Jackson reads and writes under the
 * "Resultat" key, with null as the default.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class LostPasswordClientDataResetResult(
    @JsonProperty("Resultat")
    @get:JsonProperty("Resultat")
    val resultData: String? = null
) : WsBadResource()
