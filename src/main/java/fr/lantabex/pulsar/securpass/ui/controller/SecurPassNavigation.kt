package fr.lantabex.pulsar.securpass.ui.controller

import android.content.Context
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType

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
