/*
 * Composes the show-more message screen from the launching intent and wires its close button to
 * finish the activity.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.subscriptionmanagement.R

/**
 * Activity show more message content
 */
internal class MyRequestsShowMoreActivityMessageContent(private val activity: MyRequestsShowMoreActivity) {

    @Composable
    fun content(values: PaddingValues) {
        // The message resource id comes from the "SHOW_MORE_MESSAGE" intent extra, with
        // R.string.f1 as the fallback. It is wrapped as a StringFactory so the screen resolves it
        // against the current context.
        val message =
            stringFactory(
                activity.intent.getIntExtra(
                    "SHOW_MORE_MESSAGE",
                    R.string.f1
                )
            )
        // Closing only finishes this activity, which returns to whatever screen launched it.
        ShowMoreScreen(message) { activity.finish() }
    }
}
