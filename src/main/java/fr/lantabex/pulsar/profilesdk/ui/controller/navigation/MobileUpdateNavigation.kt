package fr.lantabex.pulsar.profilesdk.ui.controller.navigation

import android.app.Activity
import fr.lantabex.pulsar.profile.domain.repository.ProfileBapiRepository
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpContract
import org.koin.java.KoinJavaComponent

/*
 * Where the profile SDK's mobile update goes next. Written from its caller, the mobile update
 * screen, which finishes itself after each.
 */

/** The code sent to [countryPhoneCode][number] is typed on the step-up screen, for the medium [discriminator]. */
fun openCodeActivity(activity: Activity, countryPhoneCode: String, number: String, discriminator: String) =
    activity.startActivity(StepUpContract(KoinJavaComponent.get(fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration::class.java))
        .createIntent(activity, discriminator))

/** The update is done: the profile reads the person's media again. */
fun completeMobileUpdate(activity: Activity) =
    KoinJavaComponent.get(ProfileBapiRepository::class.java).invalidatePersonsCache()

/** The customer left the update (cancelled): the media are unchanged. */
fun finishMobileUpdate(activity: Activity) = activity.setResult(Activity.RESULT_CANCELED)

/** The customer went back: the screen before takes over. */
fun backToPreviousScreen(activity: Activity) = activity.setResult(Activity.RESULT_CANCELED)
