/*
 * Turns the digital communication API into the notification centre's operations.
 * fetchNotifications maps a page of items to entities and adds whether more pages follow: with a
 * page size of 20 and a global count of 45, page 0 gives 45 > 20, which is true, and page 2 gives
 * 45 > 60, which is false. The API answers with RxJava 3 types, and the private toRx2 helpers
 * bridge them to RxJava 2 so that disposal flows back upstream.
 */
package fr.lantabex.pulsar.sdk.domain.digitalcommunication

import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.getnotification.NotificationMessageBapi
import fr.lantabex.pulsar.comm.bapi.services.digitalcommunication.DigitalCommunicationApi
import fr.lantabex.pulsar.sdk.ui.notification.NotificationMessageEntity
import io.reactivex.Completable
import io.reactivex.Single
import java.time.LocalDateTime
import java.time.OffsetDateTime
import io.reactivex.rxjava3.core.Completable as Completable3
import io.reactivex.rxjava3.core.Single as Single3

/**
 * The notification centre: the user's notifications page by page (newest first, with whether
 * more pages follow), and their reading state.
 */
class NotificationCenterUseCase(private val api: DigitalCommunicationApi) {

    /** [page] is zero-based. */
    fun fetchNotifications(pageSize: Int, page: Int): Single<Pair<List<NotificationMessageEntity>, Boolean>> =
        api.getNotifications(page, pageSize)
            .map { list -> list.items.map { it.toEntity() } to (list.globalCount > (page + 1) * pageSize) }
            .toRx2()

    /** Marks one notification as read. */
    fun markAsRead(notificationMessageId: String): Completable =
        api.postAcknowledgementBatch(notificationMessageId, NotificationMessageState.READ.toValue(), NotificationMessageState.READ.label)
            .toRx2()

    /** Gives every notification [state]; answers the state's code once the server has it. */
    fun updateState(state: NotificationMessageState): Single<String> =
        api.currentUserAcknowledgementAll(state.toValue(), state.label).map { state.toValue() }.toRx2()

    /**
     * A state code that is missing or unknown becomes NOT_SEEN through fromValue.
     */
    private fun NotificationMessageBapi.toEntity() = NotificationMessageEntity(
        id = id?.id,
        type = type,
        title = title,
        date = creationDate.toDateTime(),
        requestId = requestId,
        state = NotificationMessageState.fromValue(state?.code)
    )

    /**
     * A text with an offset keeps its local time and drops the offset. Otherwise it is parsed as a
     * local date-time, and a failure there throws and fails the whole page.
     */
    private fun String?.toDateTime(): LocalDateTime = when {
        // An item with no creation date gets the earliest possible date-time instead of failing
        // the page.
        this == null -> LocalDateTime.MIN
        else -> runCatching { OffsetDateTime.parse(this).toLocalDateTime() }.getOrElse { LocalDateTime.parse(this) }
    }

    /**
     * Subscribes to the RxJava 3 source only when the RxJava 2 Single is subscribed. tryOnError
     * drops an error that arrives after disposal, and setCancellable disposes the upstream when
     * the downstream does.
     */
    private fun <T : Any> Single3<T>.toRx2(): Single<T> = Single.create { emitter ->
        val subscription = subscribe(emitter::onSuccess, emitter::tryOnError)
        emitter.setCancellable { subscription.dispose() }
    }

    /**
     * Bridges a Completable in the same way: upstream completion and errors are forwarded, and
     * disposal is carried back upstream.
     */
    private fun Completable3.toRx2(): Completable = Completable.create { emitter ->
        val subscription = subscribe(emitter::onComplete, emitter::tryOnError)
        emitter.setCancellable { subscription.dispose() }
    }
}
