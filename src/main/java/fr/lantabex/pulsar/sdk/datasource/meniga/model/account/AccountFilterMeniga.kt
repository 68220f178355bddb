/*
 * Binds one filter object from JSON to a required name and a required list of account strings.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class AccountFilterMeniga @JsonCreator constructor(
  @JsonProperty("name") val name: String,
  @JsonProperty("accounts") val accounts: List<String>
)
