/*
 * Reads a list of transaction rules from the JSON key data and implements MenigaResource; a
 * missing key leaves the list null, not empty.
 */
package fr.lantabex.pulsar.comm.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

data class TransactionRulesResponseMeniga @JsonCreator constructor(
    @JsonProperty("data")
    val data: List<TransactionRulesMeniga>? = null,
) : MenigaResource
