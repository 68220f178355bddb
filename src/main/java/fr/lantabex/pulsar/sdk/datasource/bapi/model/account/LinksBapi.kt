/*
 * Holds the pagination links of a paged JSON response, built by Jackson through the annotated
 * constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.HrefBapi

/**
 * Deserialization fails if self is missing or null; first, prev, next and last may be absent.
 */
data class LinksBapi @JsonCreator constructor(
    @param:JsonProperty("self") val self: HrefBapi,
    @param:JsonProperty("first") val first: HrefBapi?,
    @param:JsonProperty("prev") val prev: HrefBapi?,
    @param:JsonProperty("next") val next: HrefBapi?,
    @param:JsonProperty("last") val last: HrefBapi?,
)
