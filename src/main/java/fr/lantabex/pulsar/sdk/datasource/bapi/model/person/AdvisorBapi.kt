/*
 * Describes an advisor by an optional AdvisorIdBapi and a label, built through the @JsonCreator
 * constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * advisorId defaults to null rather than an empty object, so callers must null-check it, while
 * label falls back to an empty string.
 */
data class AdvisorBapi @JsonCreator constructor(

    @JsonProperty("advisorId")
    val advisorId: AdvisorIdBapi? = null,

    @JsonProperty("label")
    val label: String = ""

) : HalSingleResource()
