/*
 * Turns the JSON accountCategory text into a fixed enum through fromString.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.account

import com.fasterxml.jackson.annotation.JsonCreator

enum class AccountCategory {
  CURRENT, CREDIT, SAVINGS, OTHER;

  companion object {
    @JvmStatic
    @JsonCreator
    fun fromString(string: String): AccountCategory {
      // The match is exact and case-sensitive, so "current" or any unlisted text becomes OTHER
      // instead of failing.
      return when (string) {
        "Current" -> CURRENT
        "Credit" -> CREDIT
        "Savings" -> SAVINGS
        else -> OTHER
      }
    }
  }
}
