package fr.lantabex.pulsar.sdk.utils.scheduler

import io.reactivex.Scheduler

/**
 * The threads that presenters and use cases subscribe and observe on; tests hand in their own.
 */
interface SchedulerProvider {
    fun ui(): Scheduler
    fun io(): Scheduler
    fun computation(): Scheduler
}
