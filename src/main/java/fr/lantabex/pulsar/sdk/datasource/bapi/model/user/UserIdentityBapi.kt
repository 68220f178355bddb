/*
 * Carries a user's first name, last name and label name in a HAL single resource, each defaulting
 * to an empty string; the JSON key "name" fills the last name.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class UserIdentityBapi @JsonCreator constructor(
    @JsonProperty("firstName")
    val userFirstName: String = "",
    @JsonProperty("name")
    val userLastName: String = "",
    @JsonProperty("labelName")
    val userLabelName: String = ""
):HalSingleResource()
