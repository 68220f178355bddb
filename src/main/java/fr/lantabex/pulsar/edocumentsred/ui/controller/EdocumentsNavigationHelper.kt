/*
 * Activity extension functions that start the e-documents screens. The hub and the persons
 * selection screen open with startActivity. The two settings screens open through an
 * ActivityResultLauncher supplied by the caller, so the caller receives their result. The terms
 * screen can open either way. The RIB/IBAN destination is reached by key through the SDK
 * NavigationRouter rather than by activity class.
 */
package fr.lantabex.pulsar.edocumentsred.ui.controller

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.ContractsSettingsActivity
import fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection.PersonsToSubscribeSelectionActivity
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.DocumentsSettingsActivity
import fr.lantabex.pulsar.edocumentsred.ui.documents.terms.DocumentsTermsActivity
import fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentsHubActivity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters

fun Activity.openEdocumentsHub() = startActivity(
    Intent(this, EdocumentsHubActivity::class.java)
        .apply {
            // If a hub is already in the task, the activities above it are cleared instead of a
            // second hub being stacked on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        },
    null
)

fun Activity.openContractsSettings(launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(this, ContractsSettingsActivity::class.java))
}

fun Activity.openDocumentsSettings(launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(this, DocumentsSettingsActivity::class.java))
}

fun Activity.openDocumentsTerms(launcher: ActivityResultLauncher<Intent>? = null) {
    // launch returns Unit, never null, so the elvis branch runs only when no launcher is given,
    // and then no result comes back to the caller.
    launcher?.launch(Intent(this, DocumentsTermsActivity::class.java)) ?: startActivity(
        Intent(this, DocumentsTermsActivity::class.java),
        null
    )
}

fun Activity.openPersonsToSubscribeSelection() = startActivity(
    Intent(this, PersonsToSubscribeSelectionActivity::class.java),
    null
)

fun Activity.openAccountsRibIban(configuration: PulsarConfiguration, accountId: String) {
    NavigationRouter(configuration).navigate(
        this,
        NavigationKey.ACCOUNTS_RIB_IBAN,
        NavigationParameters(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            bundle = bundleOf("EXTRA_ACCOUNT_ID" to accountId)
        )
    )
}
