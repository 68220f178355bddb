package fr.lantabex.pulsar.coach.ui.controller

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * Opens the coach's home (navigation key COACH_MAIN).
 */
fun AbstractActivity.navigateToCoachHome() = navigationRouter.navigate(this, NavigationKey.COACH_MAIN)

/**
 * Opens the account choice of a balance alert (navigation key ACCOUNTS_SYNTHESIS), whose result
 * comes back to [launcher].
 */
fun AbstractActivity.startAccountSelection(launcher: ActivityResultLauncher<Intent>) =
    launcher.launch(navigationRouter.intentFor(this, NavigationKey.ACCOUNTS_SYNTHESIS))
