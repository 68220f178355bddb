/*
 * Carries nullable JSON fields, among them a SubscribeTypeItemsItem list and an ITEntityType;
 * since every default is null, Kotlin also emits a no-argument constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

import com.fasterxml.jackson.annotation.JsonProperty

data class Characteristics(
  @field:JsonProperty("userCode")
  val userCode: String? = null,
  @field:JsonProperty("subscribeTypeItems")
  val subscribeTypeItems: List<SubscribeTypeItemsItem>? = null,
  @field:JsonProperty("bankId")
  val bankId: String? = null,
  @field:JsonProperty("iTEntityType")
  val iTEntityType: ITEntityType? = null
)
