/*
 * Lets the user read and accept the SMS withdrawal EULA, where the validate button acts according
 * to the validation type read from the intent. initFromIntent also forwards that type to the view
 * model. The view model reports outcomes as effects, which handleEffect turns into navigation or
 * errors. An APPROVAL EULA response leads to PIN creation. Each navigation opens the next screen
 * and then finishes this activity, so Back does not return here.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation

import android.os.Bundle
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.sdk.eula.EulaMviActivity
import fr.lantabex.pulsar.sdk.eula.EulaResponse
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openOverview
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openPasswordCreation
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openReceipt
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SmsWithdrawalEulaValidationActivity : EulaMviActivity() {

    /**
     * The activity's cache directory is passed as a parameter to the view model's Koin definition.
     */
    override val viewModel: SmsWithdrawalEulaValidationViewModel by viewModel { parametersOf(cacheDir) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The type is read once here and captured by the click listener and used for the toolbar
        // title.
        val validationType = with(SmsWithdrawalIntentHelper) { intent.getEulaValidationType() }

        setContentView(binding.root)
        // Only the Activation flow shows the home action in the toolbar.
        initToolbar(showHomeAction = validationType == SmsWithdrawalEulaValidationTypeEnum.Activation)

        InstrumentationCallbacks.C(binding.validateButton) {
            // SetPin navigates directly, Creation sends the intent's withdrawal question to the
            // view model, Activation asks the view model to send the activation, and Display
            // behaves like onValidate.
            when (validationType) {
                SmsWithdrawalEulaValidationTypeEnum.SetPin -> navigateToSetPin()
                SmsWithdrawalEulaValidationTypeEnum.Creation ->
                    viewModel.onCreateClicked(with(SmsWithdrawalIntentHelper) { intent.getWithdrawalQuestion() })
                SmsWithdrawalEulaValidationTypeEnum.Activation -> viewModel.sendActivation()
                SmsWithdrawalEulaValidationTypeEnum.Display -> onValidate()
            }
        }

        setToolbarTitle(validationType)
    }

    /**
     * Validation in the Display flow goes through viewModel.onBackClicked instead of finishing the
     * activity directly.
     */
    override fun onValidate() {
        viewModel.onBackClicked()
    }

    override fun handleEffect(effect: Effect) {
        when (effect) {
            is SmsWithdrawalEulaValidationEffect.OnCreationSuccess ->
                navigateToSuccess(
                    effect.smsWithdrawalInit,
                    effect.phoneNumber
                )
            is SmsWithdrawalEulaValidationEffect.OnSubscriptionError -> showError(Throwable())
            is SmsWithdrawalEulaValidationEffect.OnBackClicked -> finish()
            is SmsWithdrawalEulaValidationEffect.OnGoToHome -> navigateToHome()
        }
    }

    override fun initFromIntent(savedInstanceState: Bundle?) {
        super.initFromIntent(savedInstanceState)
        viewModel.onValidationTypeSelected(with(SmsWithdrawalIntentHelper) { intent.getEulaValidationType() })
    }

    /**
     * Any response other than APPROVAL, whatever its value, shows the generic error.
     */
    override fun onEulaResponse(response: EulaResponse) {
        when (response) {
            EulaResponse.APPROVAL -> navigateToSetPin()
            else -> showError(Throwable())
        }
    }

    override fun closeScreen() {
        finish()
    }

    private fun setToolbarTitle(validationType: SmsWithdrawalEulaValidationTypeEnum) {
        when (validationType) {
            // Activation gets its own title, while SetPin, Creation and Display share the default
            // EULA title.
            SmsWithdrawalEulaValidationTypeEnum.Activation -> binding.toolbar.setTitle(getString(R.string.sms_withdrawal_eula_activation_title))
            else -> binding.toolbar.setTitle(getString(R.string.sms_withdrawal_eula_title))
        }
    }

    private fun navigateToHome() {
        openOverview()
        finish()
    }

    private fun navigateToSetPin() {
        openPasswordCreation()
        finish()
    }

    /**
     * The receipt screen receives the init data and phone number carried by OnCreationSuccess.
     */
    private fun navigateToSuccess(smsWithdrawalInit: SmsWithdrawalInit, phoneNumber: String) {
        openReceipt(smsWithdrawalInit, phoneNumber)
        finish()
    }
}
