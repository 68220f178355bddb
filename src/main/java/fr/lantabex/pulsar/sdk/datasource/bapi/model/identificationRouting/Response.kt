/*
 * Holds an interaction id, a code and a label read from JSON; every field is nullable and defaults
 * to null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

import com.fasterxml.jackson.annotation.JsonProperty

data class Response(
  @field:JsonProperty("interactionId")
  val interactionId: String? = null,
  @field:JsonProperty("code")
  val code: String? = null,
  @field:JsonProperty("label")
  val label: String? = null
)
