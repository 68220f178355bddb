/*
 * Confirms a mobile number update together with a birthday, using an injected MVI view model. On
 * creation the activity subscribes to the view model's state and effect streams, tracks the page
 * load, and only then initializes the view model with the mobile number read from the launching
 * intent. Each state re-renders the Compose screen. A submission from that screen goes back to the
 * view model. Either effect ends the activity.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.birth

import android.os.Bundle
import androidx.activity.compose.setContent
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import org.koin.android.ext.android.inject
import unnamed.FeatureFlag
import unnamed.MobileUpdateBirthEffect
import unnamed.MobileUpdateBirthState
import unnamed.applyAbortTransition
import unnamed.applyExitTransition
import unnamed.getCorrectPhoneNumber
import unnamed.getCurrentPhoneNumber
import unnamed.getMobileNumber
import unnamed.hideKeyboard
import unnamed.isFeatureEnabled

internal class MobileUpdateBirthActivity : MviActivity() {

    private val viewModel by inject<MobileUpdateBirthViewModel>()

    override fun onCreated(bundle: Bundle?) {
        observeState(viewModel) {
            // States of any other type are ignored, and each matching state calls setContent
            // again, which replaces the whole composition.
            if (it is MobileUpdateBirthState) displayContent(it)
        }

        observeEffect(viewModel) {
            when (it) {
                is MobileUpdateBirthEffect.AbortFlow -> {
                    // Abort and Done both finish the activity and differ only in the transition
                    // applied before finishing.
                    applyAbortTransition()
                    finish()
                }
                is MobileUpdateBirthEffect.Done -> {
                    applyExitTransition()
                    finish()
                }
            }
        }

        getTracker().trackPage("majcc_application_Pageload_majcc:miseajournumeromobile:confirmationinformations")

        val extraMobileNumber = intent.getMobileNumber()
        viewModel.initialize(extraMobileNumber)
    }

    private fun displayContent(state: MobileUpdateBirthState) {
        setContent {
            MobileUpdateBirthView(
                state,
                { phoneCountryCode, phoneNumber, birthday, coroutineScope, stateBottomSheet ->
                    hideKeyboard()
                    // The current and correct phone numbers come from the launching intent rather
                    // than the form, and missing extras become empty strings; the coroutine scope
                    // and bottom sheet state are passed on unchanged.
                    viewModel.submit(
                        phoneCountryCode,
                        phoneNumber,
                        intent.getCurrentPhoneNumber().orEmpty(),
                        intent.getCorrectPhoneNumber().orEmpty(),
                        birthday,
                        coroutineScope,
                        stateBottomSheet
                    )
                },
                {
                    // Closing from the view behaves like the Done effect.
                    applyExitTransition()
                    finish()
                },
                getFeatureFlags().isFeatureEnabled(FeatureFlag.PROFILE_FEATURE_DISPLAY_FLAG)
            )
        }
    }
}
