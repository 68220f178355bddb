/*
 * Maps a JSON object whose single groupMembership key holds a plain string, empty by default, as a
 * HAL single resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class GroupMembershipBapi @JsonCreator constructor(
    @JsonProperty("groupMembership")
    val groupMembership: String = ""
) : HalSingleResource()
