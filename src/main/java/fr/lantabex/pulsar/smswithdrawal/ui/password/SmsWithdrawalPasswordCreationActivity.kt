/*
 * Runs a two-step PIN setup: the user types a 4-digit PIN on a virtual keyboard, then types it
 * again to confirm it. States from the view model switch the screen between entry, confirmation,
 * loading and error, and each switch rebinds the keyboard so that digits reach either onPinEntered
 * or onPinValidationEntered. Effects from the view model redraw the PIN dots and show or hide the
 * error message. Success and close both open the overview and finish this activity.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.password

import android.os.Bundle
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.keyboard.VirtualKeyBoardAdapter
import fr.lantabex.pulsar.sdk.ui.keyboard.setupVirtualKeyBoard
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toHtml
import fr.lantabex.pulsar.sdk.utils.haptic.HapticView
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalPasswordCreationActivityBinding
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openOverview
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SmsWithdrawalPasswordCreationActivity : MviActivity() {

  /**
   * NONE skips synchronization, so the binding must be first read on one thread, here the UI
   * thread.
   */
  private val binding: SmsWithdrawalPasswordCreationActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
    SmsWithdrawalPasswordCreationActivityBinding.inflate(layoutInflater)
  }

  private val viewModel: SmsWithdrawalPasswordCreationViewModel by viewModel()

  private val hapticView: HapticView by inject()

  override val menuId: Int? = R.menu.sms_withdrawal_menu

  /**
   * Built once and shared by both keyboard setups.
   */
  private val keys by lazy { VirtualKeyBoardAdapter.defaultKeys }

  fun onRetry() {
    viewModel.updatePinRequest()
  }

  fun onCloseClicked() {
    openOverview()
    finish()
  }

  override fun onCreateComplete(savedInstanceState: Bundle?) {
    binding.apply {
      viewState(viewModel) { state ->
        when (state) {
          is SmsWithdrawalPasswordCreationState.PinCreation -> showCreationUi()
          is SmsWithdrawalPasswordCreationState.PinVerification -> showValidationUi()
          is SmsWithdrawalPasswordCreationState.PinVerificationError -> loader.hide { showCreationUi(true) }
          is SmsWithdrawalPasswordCreationState.Loading -> showLoading()
          is SmsWithdrawalPasswordCreationState.SetPinError -> showError(state.error)
          is SmsWithdrawalPasswordCreationState.SetPinSucess -> {
            openOverview()
            finish()
          }
        }
      }

      viewEffect(viewModel) { effect ->
        when (effect) {
          is SmsWithdrawalPasswordCreationEffect.OnPinUpdated -> {
            // Only an update that carries an error shows the message; an update without one leaves
            // its visibility as it was.
            if (effect.withError) {
              smsWithdrawalPasswordCreationErrorMessage.isVisible = true
            }
            smsWithdrawalPasswordCreationPinView.updatePin(effect.updatedPin)
          }
          is SmsWithdrawalPasswordCreationEffect.OnPinDeleted -> {
            // Deleting a digit always hides the error.
            smsWithdrawalPasswordCreationErrorMessage.isVisible = false
            smsWithdrawalPasswordCreationPinView.updatePin(effect.updatedPin)
          }
        }
      }
      // Called only after both the state and effect subscriptions are registered.
      viewModel.reset(true)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding.apply {
      setContentView(root)
      setupToolbar(true)
      smsWithdrawalPasswordCreationCriterion.text = getString(R.string.sms_withdrawal_password_creation_criterion).toHtml()
      // The view model answers a deletion with an OnPinDeleted effect, which redraws the dots.
      image.setOnClickListener { viewModel.onPinDeleted() }
      // The PIN is made of 4 digits
      smsWithdrawalPasswordCreationPinView.configure(4)
    }
  }

  private fun showCreationUi(withValidationError: Boolean = false) {
    binding.apply {
      // The keyboard is rebound on every entry so its callback targets the first-entry handler,
      // not the confirmation handler; each key press also hides the error.
      smsWithdrawalPasswordCreationVirtualKeyBoard.setupVirtualKeyBoard(
        keys,
        get<PulsarConfiguration>().isFeatureEnabled(GeneralFeatures.VIRTUAL_KEYBOARD_HAPTIC_FEEDBACK),
        hapticView
      ) {
        smsWithdrawalPasswordCreationErrorMessage.isVisible = false
        viewModel.onPinEntered(it)
      }
      // Set on every call, so an earlier error is cleared when withValidationError is false.
      smsWithdrawalPasswordCreationErrorMessage.isVisible = withValidationError
      if (withValidationError) {
        smsWithdrawalPasswordCreationErrorMessage.text = getString(R.string.sms_withdrawal_password_creation_error)
      }
      smsWithdrawalPasswordCreationTitle.text = getString(R.string.sms_withdrawal_password_creation_title)
      smsWithdrawalPasswordCreationDescription.isVisible = true
      smsWithdrawalPasswordCreationCriterion.isVisible = true
      // Empties the dots so each attempt starts from zero digits.
      smsWithdrawalPasswordCreationPinView.updatePin("")
    }
  }

  private fun showValidationUi() {
    binding.apply {
      // Digits now go to the confirmation handler; the description and criterion stay hidden until
      // the screen returns to first entry.
      smsWithdrawalPasswordCreationVirtualKeyBoard.setupVirtualKeyBoard(
        keys,
        get<PulsarConfiguration>().isFeatureEnabled(GeneralFeatures.VIRTUAL_KEYBOARD_HAPTIC_FEEDBACK),
        hapticView
      ) {
        smsWithdrawalPasswordCreationErrorMessage.isVisible = false
        viewModel.onPinValidationEntered(it)
      }
      smsWithdrawalPasswordCreationTitle.text = getString(R.string.sms_withdrawal_password_validation_title)
      smsWithdrawalPasswordCreationDescription.isVisible = false
      smsWithdrawalPasswordCreationCriterion.isVisible = false
      smsWithdrawalPasswordCreationPinView.updatePin("")
    }
  }


  private fun showLoading() {
    // The loader stays up until a state hides it, as the confirmation-error branch does.
    binding.loader.show()
  }


}
