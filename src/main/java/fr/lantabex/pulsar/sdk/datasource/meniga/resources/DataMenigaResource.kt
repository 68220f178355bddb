/*
 * Wraps a single payload read from the JSON "data" field as a Meniga resource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.resources

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class DataMenigaResource<out T> @JsonCreator constructor(@param:JsonProperty("data") val item: T) : MenigaResource
