package fr.lantabex.pulsar.risk.domain.usecase

import android.content.Context
import fr.lantabex.pulsar.risk.domain.model.InitFlag
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * The device risk assessment of the user's session. The outside risk engine that scores the
 * device is not rebuilt here: this keeps its start and session state, so the app's own start and
 * sign-in run through it.
 */
class RiskAssessmentUseCase {

    private var context: Context? = null

    /** The flags the assessment started with; null until it started. */
    var flags: Set<InitFlag>? = null
        private set

    /** The user and session id of the current assessment session. */
    var session: Pair<String, String>? = null
        private set

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    /** Starts the assessment, within [timeoutMs] milliseconds. */
    fun start(flags: Set<InitFlag>, timeoutMs: Int): Completable =
        Completable.fromAction { this.flags = flags }.timeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)

    /** Opens the session [sessionId] of [userId]; fails when the assessment was not started. */
    fun createSession(userId: String, sessionId: String, timeoutMs: Int): Completable =
        Completable.fromAction {
            checkNotNull(flags) { "The risk assessment is not started" }
            session = userId to sessionId
        }.timeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
}
