/*
 * Reads and writes the customer's coach notifications through the BAPI data source: one GET for
 * the whole list and one PUT per notification, both under the same base path.
 */
package fr.lantabex.pulsar.coach.domain.repository

import fr.lantabex.pulsar.coach.domain.model.notifications.CoachNotification
import fr.lantabex.pulsar.coach.domain.model.notifications.CoachNotificationsBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The customer's coach notifications on the bank's coach route.
 */
class CoachNotificationRepository(private val dataSource: BAPIDataSource) {

    /**
     * A missing notifications field becomes an empty list, so callers never get null.
     */
    fun getNotifications(): Single<List<CoachNotification>> =
        dataSource.getResource<CoachNotificationsBapi>(NOTIFICATIONS_URL).map { it.notifications.orEmpty() }

    /** Turns the notification [id] on or off. */
    fun setNotificationEnabled(id: String, enabled: Boolean): Completable =
        dataSource.putResource("$NOTIFICATIONS_URL/$id", CoachNotification(id, enabled), null)

    companion object {
        // A single notification's PUT appends its id to this path, as in
        // "/coach/v1/notifications/" followed by the id.
        const val NOTIFICATIONS_URL = "/coach/v1/notifications"
    }
}
