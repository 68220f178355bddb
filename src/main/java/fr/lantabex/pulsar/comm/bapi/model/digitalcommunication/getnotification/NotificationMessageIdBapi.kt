/*
 * Carries an entity code and an id, read from and written to JSON under keys of the same names;
 * either may be null.
 */
package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.getnotification

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class NotificationMessageIdBapi @JsonCreator constructor(
    @get:JsonProperty("entityCode")
    @JsonProperty("entityCode")
    val entityCode: String? = null,
    @get:JsonProperty("id")
    @JsonProperty("id")
    val id: String? = null,
)
