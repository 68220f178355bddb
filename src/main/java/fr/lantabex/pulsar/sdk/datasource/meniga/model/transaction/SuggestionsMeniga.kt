/*
 * Wraps the suggestions found under a JSON "data" key as one MenigaResource; unlike its entries'
 * fields, the list itself is non-null.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

data class SuggestionsMeniga @JsonCreator constructor(
        @JsonProperty("data")
        val data: List<SuggestionMeniga>
) : MenigaResource
