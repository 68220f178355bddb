/*
 * Wraps a page of accounts from JSON: the account list under "data", optional pagination under
 * "meta" and optional filters, typed as a MenigaResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.model.PaginationMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * Only accounts is non-null here, so it is the one field callers can read without a null check.
 */
data class AccountsMeniga @JsonCreator constructor(
  @JsonProperty("data") val accounts: List<AccountMeniga>,
  @JsonProperty("meta") val paginationInfo: PaginationMeniga?,
  @JsonProperty("filters") val filters: List<AccountFilterMeniga>? = null
) : MenigaResource
