/*
 * Holds one free-text JSON field; an absent key leaves it an empty string.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonProperty

data class TransferRevolvingCreditInformationBapi(
        @JsonProperty("additionalInformation")
        val additionalInformation: String = ""
)
