/*
 * Loads notification pages through the use case on top of AbstractPaginationPresenter and turns
 * each entity into a UI model. It keeps the last mapped list in items and tracks page loads and
 * clicks in analytics. setNotificationsState sends a state to the use case. When the result equals
 * READ.toValue(), it re-renders the cached items marked READ through mapPageItems, which replaces
 * the cache again. A click marks notifications SEEN, marks the clicked one read, then navigates
 * according to its type.
 */
package fr.lantabex.pulsar.sdk.ui.notification

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationCenterUseCase
import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationMessageState
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.pagination.AbstractPaginationPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

internal class NotificationCenterPresenter(
    scheduler: SchedulerProvider,
    private val notificationCenterUseCase: NotificationCenterUseCase,
    private val tagManager: TagManager,
    private val pulsarConfiguration: PulsarConfiguration,
    private val dateManager: DateManager,
    private val origin: String,
    pageSize: Int,
) : AbstractPaginationPresenter<NotificationCenterContract.View, NotificationMessageEntity, Boolean>(
    scheduler = scheduler,
    pageSize = pageSize,
), NotificationCenterContract.Presenter {

    /**
     * Replaced on every mapPageItems call. newNotificationsStatus and setNotificationsState both
     * read it.
     */
    private var items = listOf<NotificationMessageEntity>()

    private val userParameters: UserParameters
        get() = pulsarConfiguration.user

    /**
     * Recomputed on each read. For example, states [READ, NOT_SEEN] give "nouvelle notification",
     * while [READ, SEEN] give "aucune nouvelle notification".
     */
    private val newNotificationsStatus: String
        get() = if (items.any { it.state == NotificationMessageState.NOT_SEEN }) {
            "nouvelle notification"
        } else {
            "aucune nouvelle notification"
        }

    private fun trackReadEvent(notificationMessageState: NotificationMessageState) {
        // Only READ is tracked, so SEEN updates send no event.
        if (notificationMessageState == NotificationMessageState.READ) {
            tagManager.trackEvent(
                "fildenotifications_application_Clickevent_fildenotifications_fildenotifications_action",
            )
        }
    }

    private fun markAsRead(notificationMessageId: String) {
        // Fire-and-forget: a failure is swallowed by the empty onError.
        notificationCenterUseCase.markAsRead(notificationMessageId).subscribeCompletable(
            onError = {},
        )
    }

    override fun setNotificationsState(notificationMessageState: NotificationMessageState) {
        trackReadEvent(notificationMessageState)
        // Only the target state is sent, with no notification ids.
        notificationCenterUseCase.updateState(
            state = notificationMessageState,
        ).subscribeSingle(
            onSuccess = {
                if (it == NotificationMessageState.READ.toValue()) view.showPaginationItems(
                    mapPageItems(items.map { item ->
                        NotificationMessageEntity(
                            item.id,
                            item.type,
                            item.title,
                            item.date,
                            item.requestId,
                            NotificationMessageState.READ
                        )
                    }, false)
                )
            },
            onError = {
                Timber.e(it, "Erreur notifications marquées toutes lues")
                view.handleError(it)
            }
        )
    }

    override fun mapPageItems(
        items: List<NotificationMessageEntity>,
        metadata: Boolean
    ): List<NotificationCenterMessageUiModel> {
        // Assigned before mapping so that newNotificationsStatus, read in the tracking below,
        // reflects this list.
        this.items = items
        return items.map { item ->
            val notificationSubType = NotificationSubType.fromValue(item.type)
            NotificationCenterMessageUiModel(
                item.type?.split("/")?.firstOrNull(),
                item.title,
                item.id,
                dateManager.formatDate(item.date),
                item.requestId,
                item.state,
                NotificationType.fromSubType(notificationSubType),
                notificationSubType
            )
        }.also {
            tagManager.trackEvent(
                "fildenotifications_application_Pageload_fildenotifications_fildenotifications",
                "nombreNotification" to it.size.toString(),
                "statutNotification" to newNotificationsStatus,
                "provenance" to origin,
            )
        }
    }

    /**
     * Page size and current page come from the base presenter.
     */
    override fun createRequest() = notificationCenterUseCase.fetchNotifications(pageSize, currentPage)

    override fun onNotificationClicked(notificationCenterMessageUiModel: NotificationCenterMessageUiModel) {
        // Triggers a global SEEN update through setNotificationsState before marking this
        // notification read.
        setNotificationsState(NotificationMessageState.SEEN)
        // A null id is sent to markAsRead as an empty string.
        markAsRead(notificationCenterMessageUiModel.id.orEmpty())
        if (notificationCenterMessageUiModel.notificationType == NotificationType.SIMULATIONS) {
            view.openInsurances()
        } else {
            // The id is bankCode and requestId joined by "-". For example, bankCode "12" and
            // requestId "R9" give "12-R9", and a null requestId gives "12-null".
            view.openMyRequest("${userParameters.bankCode}-${notificationCenterMessageUiModel.requestId}")
        }
        tagManager.trackEvent(
            "fildenotifications_application_Clickevent_fildenotificationsconsultationnotifications_fildenotificationsclicnotification",
            "objetNotification" to notificationCenterMessageUiModel.state.toValue()
        )
    }

    override val shouldLoadNextPage: (List<NotificationMessageEntity>, Boolean?, Int, Int) -> Boolean =
        { pageItems, _, _, size -> pageItems.size >= size }

    override fun refresh() {
        // Delegates to the base class reload.
        reload()
    }

    override fun showError() {
        // Pagination errors reach the user as a long toast.
        view.showErrorToast()
    }
}
