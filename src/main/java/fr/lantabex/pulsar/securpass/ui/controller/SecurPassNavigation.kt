package fr.lantabex.pulsar.securpass.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.sdk.utils.extension.android.navigationIntent
import fr.lantabex.pulsar.securpass.R

/**
 * Opens the Securpass enrolment, the app's card check screen that starts it: a forgotten code
 * enrols the device again, whatever the process it came from.
 */
fun startEnrolmentActivity(context: Context, origin: EnrolmentOriginType, processContextType: ProcessContextType) {
    val enrolment = when (origin) {
        EnrolmentOriginType.CODE_FORGOTTEN -> Constantes.topEnrollement.OubliCodePin
    }
    context.startActivity(ACloudCardEnrollCard.newIntent(context, enrolment, EnrolmentSource.FROM_FORGETPASSWORD))
}

/**
 * Opens, for [launcher]'s result, the Securpass screen of its navigation path, which leads on from
 * the validation of the secrets.
 */
fun launchSecurPassNavigation(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
    launcher.launch(activity.navigationIntent(R.string.navigation_path_securpass))
