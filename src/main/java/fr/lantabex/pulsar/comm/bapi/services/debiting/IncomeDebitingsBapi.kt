/*
 * Reads one answer's debits as IncomeDebitingBapi entries.
 */
package fr.lantabex.pulsar.comm.bapi.services.debiting

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class IncomeDebitingsBapi : HalSingleResource() {
    /**
     * Stays empty when the answer has no items key.
     */
    @JsonProperty("items")
    var items: List<IncomeDebitingBapi> = emptyList()
}
