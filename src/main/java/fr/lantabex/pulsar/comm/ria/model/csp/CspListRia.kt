package fr.lantabex.pulsar.comm.ria.model.csp

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One entry of the RIA socio-professional categories (CSP) list: its three level labels, its own
 * label and code. Written from its caller, ProfessionalSituationDescription.
 */
class CspListRia @JsonCreator
constructor(
    @JsonProperty("labelN1")
    val labelN1: String? = null,
    @JsonProperty("labelN2")
    val labelN2: String? = null,
    @JsonProperty("labelN3")
    val labelN3: String? = null,
    @JsonProperty("label")
    val label: String? = null,
    @JsonProperty("code")
    val code: String? = null
)
