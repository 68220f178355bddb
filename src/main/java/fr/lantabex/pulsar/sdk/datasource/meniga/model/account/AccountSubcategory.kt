/*
 * Maps subcategory text to an enum and accepts null, so a missing metadata value can be passed
 * straight in.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.account

import com.fasterxml.jackson.annotation.JsonCreator

enum class AccountSubcategory {
  ACCOUNT,
  CARD,
  OTHER;

  companion object {
    @JvmStatic
    @JsonCreator
    fun fromString(string: String?): AccountSubcategory {
      // The match is case-sensitive, so null and "card" both fall to OTHER.
      return when (string) {
        "ACCOUNT" -> ACCOUNT
        "CARD" -> CARD
        else -> OTHER
      }
    }
  }
}
