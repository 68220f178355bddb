/*
 * Builds the show-more screen, with a title taken from the launching intent and the activity body
 * placed inside a titled container.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore

import androidx.compose.runtime.Composable
import fr.lantabex.pulsar.compose.ui.titledContainer
import fr.lantabex.pulsar.subscriptionmanagement.R

/**
 * Activity show more content.
 */
internal class MyRequestsShowMoreActivityContent(private val activity: MyRequestsShowMoreActivity) {

    @Composable
    fun content() {
        // The title resource id comes from the "SHOW_MORE_TITLE" intent extra. If the extra is
        // absent, it falls back to R.string.f1.
        val screenTitle =
            activity.getString(activity.intent.getIntExtra("SHOW_MORE_TITLE", R.string.f1))
        titledContainer(title = screenTitle) {
            ShowMoreActivityBody(activity)
        }
    }
}
