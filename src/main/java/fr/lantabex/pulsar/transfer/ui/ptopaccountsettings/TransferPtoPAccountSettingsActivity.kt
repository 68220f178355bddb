/*
 * Runs an account settings screen that shows a transfer account and a phone number and drives an
 * agreement and enrollment flow, acting as the passive view of an injected presenter. initView
 * reads two flags from the launching intent and hands them to the presenter, then wires each
 * button to a presenter callback. The presenter answers by calling the View methods here to show
 * loading, errors, success or account details. All methods share the lazily inflated binding. The
 * agreement button's click handler is replaced over time through showAgreementButton.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccountsettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPtopAccountSettingsBinding
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.attachToScroll
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import fr.lantabex.pulsar.ui.utils.simpleModalDialogWithButtons
import org.koin.android.ext.android.inject

class TransferPtoPAccountSettingsActivity :
    MvpActivity<TransferPtoPAccountSettingsContract.View, TransferPtoPAccountSettingsContract.Presenter>(),
    TransferPtoPAccountSettingsContract.View {

    override val menuResId: Int = R.menu.transfer_ptop_account_settings
    override val presenter: TransferPtoPAccountSettingsContract.Presenter by inject()

    /**
     * Inflated on first access, which is the setContentView call in initView; NONE skips
     * synchronization, so all access is expected on one thread.
     */
    private val binding: TransferPtopAccountSettingsBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferPtopAccountSettingsBinding.inflate(layoutInflater)
    }

    // Notifies the presenter once the enrollment flow ends successfully
    private val enrollmentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Any other result code, such as a cancel, is ignored and the screen is left as it
            // was.
            presenter.onEnrollmentSucceeded()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // The page is tracked only when the intent marks enrollment; also returns the flag
        // unchanged, so it still becomes the value.
        val isEnrollment = TransferIntentHelper.isEnrollment(intent).also {
            if (it) tagManager.trackPage("virements_application_Pageload_virementpaylibenrolement-informations")
        }
        val isFromSettingsMenu = TransferIntentHelper.isFromSettings(intent)
        setupToolbar(true, false)
        // Sets a cancelled result up front so that any exit reports RESULT_CANCELED unless
        // finishWithResultOk replaces it.
        setResult(Activity.RESULT_CANCELED, intent)
        setupAgreementButton()
        // Both flags reach the presenter before any click listener is set, so click handling can
        // rely on the mode being known.
        presenter.setEnrollmentMode(isEnrollment)
        presenter.setFromSettings(isFromSettingsMenu)

        binding.primaryButton.setOnClickListener { presenter.onPrimaryButtonClick() }
        binding.accountButton.initialize()
        binding.accountButton.setOnClickListener { presenter.onSecondaryButtonClick() }
        attachToScroll(binding.buttonAgreementContainer, binding.transferContentReady)
    }

    override fun navigateToHome() = NavigationHelper.navigateToHome(this)

    override fun showErrorDialog(message: Int) {
        simpleModalDialog(
            this,
            R.string.transfer_ptop_error_title,
            message
        ).show()
    }

    override fun showLoader() {
        binding.transferContentReady.isVisible = false
        binding.transferLoader.showLoading(R.string.transfer_ptop_loading)
    }

    override fun hideLoader() {
        // Content becomes visible again only inside the callback given to hide, not right away.
        binding.transferLoader.hide { binding.transferContentReady.isVisible = true }
    }

    override fun launchEnrollmentForResult() {
        NavigationHelper.startEnrollment(this, enrollmentLauncher, true)
    }

    /**
     * Resets the account button before filling it, so a repeated call shows only the new account.
     */
    override fun displayAccount(account: TransferAccount) = with(binding.accountButton) {
        initialize()
        accountDetail.apply {
            setUserName(account.name)
            refreshLayout()
            val iban = TextFormatterFactory.ibanFormatter.format(account.reference)
            // With an empty label the line is just the formatted reference; otherwise both go
            // through the label-and-id format string.
            setId(
                if (account.label.isEmpty()) iban
                else
                    getString(
                        R.string.transfer_account_label_and_id,
                        account.label,
                        iban
                    )
            )
        }
        val initialContentDescription = getString(R.string.transfer_account_content_description)
        val accountName = Account.accountDetailDescription(account.label, "", account.name)
        // The accessibility text is the generic account description, a space, then the resolved
        // account description.
        contentDescription = "${initialContentDescription} ${accountName.interpret(context)}"
    }

    override fun showActivationError(error: String) {
        // The retry button appears in the error callback; tapping it restores the normal layout
        // and reinstalls the original agreement label and handler, so the next tap calls
        // onAgreementClick again.
        binding.transferLoader.showError(error) {
            showAgreementButton(R.string.transfer_ptop_retry) {
                setLoadingState(true)
                setupAgreementButton()
            }
        }
    }

    override fun hideLoadingAndShowContent() {
        // Shows the processing message; setLoadingState(false) then hides the app bar, agreement
        // container and content, leaving only the loader.
        binding.transferLoader.showLoading(R.string.transfer_ptop_processing)
        setLoadingState(false)
    }

    override fun setAgreementVisibility(visibility: Boolean) {
        // The description text is gone exactly when the agreement container is visible, and the
        // reverse.
        binding.buttonAgreementContainer.isVisible = visibility
        binding.transferAccountPtoPButtonDescription.isGone = visibility
    }

    override fun clearAccountClickListener() = with(binding.accountButton) {
        // With no listener, taps on the account button no longer reach onSecondaryButtonClick.
        setOnClickListener(null)
    }

    override fun finishWithResultOk() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun closeScreen() {
        hideKeyboard()
        finish()
    }

    override fun showEndEnrollmentDialog() {
        simpleModalDialogWithButtons(
            this,
            R.string.transfer_ptop_end_enrollment_title,
            R.string.transfer_ptop_end_enrollment_message,
            DialogButtons.Antagonist(
                getString(R.string.transfer_ptop_end_enrollment_confirm),
                {
                    // The confirm action notifies the presenter before closing the dialog; the
                    // cancel button gets no action here.
                    presenter.confirmEndEnrollment()
                    dismiss()
                },
                getString(R.string.transfer_ptop_end_enrollment_cancel)
            )
        ).show()
    }

    override fun handleBackPressed(): Boolean {
        presenter.onBackPressed()
        // Always reports the event as handled, so what back does is left to the presenter.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The action item's visibility is asked of the presenter each time the menu is prepared.
        menu.findItem(R.id.transfer_ptop_account_settings_action).setVisible(presenter.shouldShowMenuItem())
        return true
    }

    private fun setupAgreementButton() {
        showAgreementButton(R.string.transfer_ptop_agreement_button) {
            presenter.onAgreementClick()
        }
    }

    /**
     * With true, the loader is hidden at once and the app bar, agreement container and content are
     * shown. With false, those three are hidden and the loader is left as it is.
     */
    private fun setLoadingState(isVisible: Boolean) {
        binding.apply {
            if (isVisible) transferLoader.hideImmediately()
            // isInvisible keeps the app bar's space in layout, while the content uses isGone and
            // gives its space up.
            appbar.isInvisible = !isVisible
            buttonAgreementContainer.isVisible = isVisible
            transferContentReady.isGone = !isVisible
        }
    }

    private fun showAgreementButton(text: Int, onClick: () -> Unit) {
        binding.buttonAgreement.apply {
            // Each call replaces the previous listener, so only the latest onClick is active.
            setOnClickListener { onClick() }
            setText(text)
            // The spoken description always matches the label shown.
            contentDescription = getString(text)
        }
        binding.buttonAgreementContainer.isVisible = true
    }

    override fun displayPhoneNumber(phoneNumber: String) {
        binding.phoneNumberValue.text = PhoneNumberFormatter.formatShortNumber(phoneNumber)
    }

    override fun showEditionSuccess(@StringRes buttonLabel: Int, buttonAction: () -> Unit) {
        // After the success message, the agreement button shows the caller's label and runs the
        // caller's action.
        binding.transferLoader.showSuccess(R.string.transfer_ptop_edition_success) {
            showAgreementButton(buttonLabel) {
                buttonAction()
            }
            binding.buttonAgreementContainer.isVisible = true
        }
    }
}
