/*
 * Pairs a nullable code and label from JSON and maps the code onto a BpceCode.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

import com.fasterxml.jackson.annotation.JsonProperty

data class SubscribeTypeItemsItem(
  @field:JsonProperty("code")
  val code: String? = null,
  @field:JsonProperty("label")
  val label: String? = null
)

/**
 * A null code yields Private; a code such as "2" yields Professional, and an unmatched one like
 * "9" throws IllegalStateException.
 */
fun SubscribeTypeItemsItem.findBpceCode() = code?.let { itemCode ->
    BpceCode.values().firstOrNull { it.code == itemCode } ?: throw IllegalStateException("Unknown code")
} ?: BpceCode.Private
