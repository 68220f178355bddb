/*
 * Describes one card offered when enrolment starts, with all four fields as text and
 * expirationDate left unparsed.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each field defaults to "".
 */
class SecurPassStartEnrolmentCard(
    @JsonProperty("primaryAccountNumberMask")
    val primaryAccountNumberMask: String = "",
    @JsonProperty("expirationDate")
    val expirationDate: String = "",
    @JsonProperty("cardHolder")
    val cardHolder: String = "",
    @JsonProperty("productLabel")
    val productLabel: String = ""
)
