/*
 * Groups a pass's identification and identity details; both default to null, and either may be
 * null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPass(

    @JsonProperty("identification")
    val identification: SecurPassIdentification? = null,

    @JsonProperty("identity")
    val identity: SecurPassIdentity? = null
)
