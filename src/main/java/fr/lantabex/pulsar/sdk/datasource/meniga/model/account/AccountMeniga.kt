/*
 * Binds one account record from JSON and exposes selected metadata entries as typed properties.
 * Jackson calls the annotated constructor, the metadata field is read through
 * MenigaMetaDataDeserializer, and each derived property looks up a key constant from
 * AccountMetadataKey.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import fr.lantabex.pulsar.sdk.datasource.meniga.deserializer.MenigaMetaDataDeserializer

/**
 * Every field except metadata is nullable, so callers must handle null for each of them.
 */
data class AccountMeniga @JsonCreator constructor(
  @JsonProperty("id") val id: String?,
  @JsonProperty("accountIdentifier") val identifier: String?,
  @JsonProperty("realmIdentifier") val realmIdentifier: String?,
  @JsonProperty("name") val name: String?,
  @JsonProperty("balance") val balance: Double?,
  @JsonProperty("accountCategory") val category: AccountCategory?,
  @JsonProperty("currencyCode") val currencyCode: String?,
  @JsonProperty("metadata") @JsonDeserialize(using = MenigaMetaDataDeserializer::class) val metadata: Map<String, String> = emptyMap(),
  @JsonProperty("overdraftAmount") val overdraftAmount: Double?
) {
  /**
   * Each getter reads the map on every access and returns null when the key is absent. For
   * example, with no "holderName" entry, cardOwnerName is null.
   */
  val ownerName: String? get() = metadata[ACCOUNT_OWNER]
  val cardNumber: String? get() = metadata[CARD_NUMBER]
  val cardAccountId: String? get() = metadata[CARD_ACCOUNT_ID]
  val cardOwnerName: String? get() = metadata[CARD_OWNER]
  val cardNetworkCode: String? get() = metadata[CARD_NETWORK_CODE]
  val cardCurrentChargingDate: String? get() = metadata[CARD_CURRENT_CHARGING_DATE]
  val cardNextChargingDate: String? get() = metadata[CARD_NEXT_CHARGING_DATE]
  val subcategory: String? get() = metadata[ACCOUNT_SUBCATEGORY]
  val accountReference: String? get() = metadata[ACCOUNT_REFERENCE]
}
