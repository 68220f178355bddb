/*
 * Defines the metadata key strings that AccountMeniga looks up. The constant names differ from the
 * stored keys, so each value must match its JSON key exactly.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.account

const val ACCOUNT_OWNER = "ownerLabel"
const val ACCOUNT_REFERENCE = "accountReference"
const val ACCOUNT_SUBCATEGORY = "accountSubcategory"
const val CARD_ACCOUNT_ID = "cardAccountId"
const val CARD_CURRENT_CHARGING_DATE = "currentChargingDate"
const val CARD_CURRENT_OUTSTANDING = "currentOutstandingAmount"
const val CARD_NEXT_OUTSTANDING = "nextOutstandingAmount"
const val CARD_NEXT_CHARGING_DATE = "nextChargingDate"
const val CARD_NETWORK_CODE = "cardPaymentNetworkCode"
const val CARD_NUMBER = "cardReference"
const val CARD_OWNER = "holderName"
