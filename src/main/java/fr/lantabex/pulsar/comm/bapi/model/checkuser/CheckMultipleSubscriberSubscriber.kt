/*
 * Subscriber entry inside characteristics, carrying only an optional "securedPhoneNumber" object
 * mapped to CheckMultipleSubscriberSecurePhone.
 */
package fr.lantabex.pulsar.comm.bapi.model.checkuser

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckMultipleSubscriberSubscriber(
    @JsonProperty("securedPhoneNumber")
    @get:JsonProperty("securedPhoneNumber")
    val securedPhoneNumber: CheckMultipleSubscriberSecurePhone? = null
)
