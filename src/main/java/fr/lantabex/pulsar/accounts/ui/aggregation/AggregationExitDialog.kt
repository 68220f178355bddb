/*
 * Shows a confirmation dialog whose message names the bank. Confirming records an analytics event
 * and finishes the activity. Cancelling only dismisses the dialog.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager

/**
 * Asks whether to stop adding the bank [bankName]; yes leaves [activity].
 */
fun showAggregationExitDialog(activity: Activity, tagManager: TagManager, bankName: String) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.aggregation_exit_message, bankName))
        .setPositiveButton(R.string.aggregation_exit_confirm) { _, _ ->
            tagManager.trackEvent("comptes_application_agregation-abandon")
            // The event is tracked before finishing, while the activity is still alive.
            activity.finish()
        }
        .setNegativeButton(R.string.aggregation_exit_cancel, null)
        .show()
}
