/*
 * A callable action that finishes the given show-more activity each time it is invoked.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore

/**
 * Close activity.
 */
internal class CloseActivityAction(private val activity: MyRequestsShowMoreActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
