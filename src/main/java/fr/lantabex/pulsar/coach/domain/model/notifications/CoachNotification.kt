package fr.lantabex.pulsar.coach.domain.model.notifications

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * A coach notification of the customer, by its id, and whether it is on.
 */
data class CoachNotification @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("enabled") val enabled: Boolean = false
)

/**
 * The coach route's list of the customer's notifications.
 */
data class CoachNotificationsBapi @JsonCreator constructor(
    @JsonProperty("notifications") val notifications: List<CoachNotification>? = null
) : HalSingleResource()
