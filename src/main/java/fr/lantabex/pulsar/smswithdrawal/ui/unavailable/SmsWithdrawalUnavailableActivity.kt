/*
 * Shows an explanatory screen when SMS withdrawal cannot be used, picking its texts from the state
 * the view model emits. The view model is created with the feature status read from the launching
 * intent. In onCreateComplete the activity locks rotation, registers its state and effect
 * observers, and only then calls init. An Uneligible state shows two labels with a working advisor
 * action, while Innactive shows three labels and an advisor callback that does nothing. EULA
 * clicks go through the view model, whose effects the activity turns into navigation: either
 * openEulaValidation or a start of SmsWithdrawalEulaActivity.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.unavailable

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.ui.res.stringResource
import fr.lantabex.pulsar.compose.ui.BackButton
import fr.lantabex.pulsar.compose.ui.ScreenScaffold
import fr.lantabex.pulsar.compose.ui.TopAppBarNeo
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openEulaValidation
import fr.lantabex.pulsar.smswithdrawal.ui.eula.SmsWithdrawalEulaActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SmsWithdrawalUnavailableActivity : MviActivity() {

    /**
     * Koin passes the feature status, read from the launching intent through the helper's
     * extension, as the view model's parameter when the view model is first created.
     */
    private val viewModel by viewModel<SmsWithdrawalUnavailableViewModel> {
        parametersOf(with(SmsWithdrawalIntentHelper) { intent.getFeatureStatus() })
    }

    /**
     * The EULA click does not navigate here; the view model picks the destination and answers with
     * an effect that the effect observer below handles.
     */
    private val onClickEula = {
        viewModel.goToEula()
    }

    private val onClickAdvisor = {
        contactAdvisor()
    }

    /**
     * Each call replaces the whole composed content, so every state emission rebuilds the scaffold
     * and screen; isEligible defaults to false, which the Innactive branch relies on.
     */
    private fun setScreen(
        labelsId: IntArray,
        titleRes: Int,
        onClickEula: () -> Unit,
        onClickConsultant: () -> Unit,
        isEligible: Boolean = false
    ) {
        setContent {
            ScreenScaffold(
                {
                    TopAppBarNeo(stringResource(id = R.string.sms_withdrawal_unavailable_toolbar_title)) {
                        BackButton {
                            finish()
                        }
                    }
                }
            ) {
                SmsWithdrawalUnavailableScreen(
                    labelsId = labelsId,
                    titleRes = titleRes,
                    onClickEula = onClickEula,
                    onClickConsultant = onClickConsultant,
                    isEligible = isEligible
                )
            }
        }
    }

    private fun contactAdvisor() {
        // The click is tracked before the contact-agency navigation starts.
        tagManager.trackEvent("RetraitSMS_application_Clickevent_retraitsmsnoneligible_contactconseillertelephone")
        navigationRouter.navigate(this, NavigationKey.CONTACT_AGENCY_DETAIL)
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        lockScreenRotation(true)

        observeState(viewModel) { state ->
            when (state) {
                is SmsWithdrawalUnavailableState.Uneligible -> setScreen(
                    labelsId = intArrayOf(
                        R.string.sms_withdrawal_uneligible_first_label,
                        R.string.sms_withdrawal_uneligible_second_label
                    ),
                    titleRes = R.string.sms_withdrawal_uneligible_title,
                    onClickEula = onClickEula,
                    onClickConsultant = onClickAdvisor,
                    isEligible = true
                )

                is SmsWithdrawalUnavailableState.Innactive -> {
                    // An inactive contract offers no advisor contact
                    setScreen(
                        labelsId = intArrayOf(
                            R.string.sms_withdrawal_inactive_first_label,
                            R.string.sms_withdrawal_inactive_second_label,
                            R.string.sms_withdrawal_inactive_third_label
                        ),
                        titleRes = R.string.sms_withdrawal_inactive_title,
                        onClickEula = onClickEula,
                        onClickConsultant = {}
                    )
                }
            }
        }
        observeEffects(viewModel) { effect ->
            when (effect) {
                SmsWithdrawalUnavailableEffect.OnEulaClicked -> {
                    openEulaValidation()
                }
                SmsWithdrawalUnavailableEffect.OnOldEulaClicked -> {
                    startActivity(
                        Intent(this, SmsWithdrawalEulaActivity::class.java),
                        null
                    )
                }
            }
        }

        // Called only after both observers are registered, so the states and effects it triggers
        // reach them.
        viewModel.init()
    }
}
