/*
 * Holds one transaction rule setting, monthShiftAction, read from JSON as a nullable integer.
 */
package fr.lantabex.pulsar.comm.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class TransactionRulesMeniga @JsonCreator constructor(
    @JsonProperty("monthShiftAction")
    val monthShiftAction: Int? = null,
)
