/*
 * Wraps a Meniga list response as a resource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * Called from Kotlin with no arguments, data starts as an empty list.
 */
data class ResultMeniga<R> @JsonCreator constructor(
    @JsonProperty("data") val data: List<R> = mutableListOf()
) : MenigaResource
