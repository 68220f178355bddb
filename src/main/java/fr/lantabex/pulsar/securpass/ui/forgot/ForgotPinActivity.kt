/*
 * Screen shown when the PIN is forgotten. It reads a process context and a keyring id from the
 * launching intent, gives the context to the injected presenter, and passes the keyring id to it
 * when Continue is tapped. The presenter answers through the view methods, which toggle the
 * description, show loading or an error in the toaster, or start enrolment with the CODE_FORGOTTEN
 * origin and close this screen.
 */
package fr.lantabex.pulsar.securpass.ui.forgot

import android.os.Bundle
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.closeActivity
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.parseHtml
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.databinding.SecurPassForgotPinActivityBinding
import fr.lantabex.pulsar.securpass.ui.controller.startEnrolmentActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ForgotPinActivity : MvpActivity<ForgotPinContract.View, ForgotPinContract.Presenter>(), ForgotPinContract.View {

    private val binding: SecurPassForgotPinActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        SecurPassForgotPinActivityBinding.inflate(layoutInflater)
    }
    /**
     * Koin's inject is lazy, so readProcessContext runs on first use of the presenter, after the
     * intent is available.
     */
    override val presenter: ForgotPinContract.Presenter by inject { parametersOf(readProcessContext()) }
    /**
     * Mirrors the description's visibility so the presenter can read it back through
     * isDescriptionVisible.
     */
    private var descriptionVisible: Boolean = false
    override val menuResId: Int? = R.menu.securpass_menu

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // Both the cancel and help menu buttons are hidden on this screen.
        setMenuState(showCancelButton = false, showHelpButton = false)
        binding.continueButton.setOnClickListener { presenter.continueWithKeyring(getKeyringId()) }
        binding.cancelButton.setOnClickListener { closeActivity() }
        binding.description.setText(getString(R.string.securpass_forgot_pin_description).parseHtml())
    }

    override fun navigateToEnrolment(processContextType: ProcessContextType) {
        startEnrolmentActivity(this, EnrolmentOriginType.CODE_FORGOTTEN, processContextType)
        // Finishing here keeps this screen out of the back stack behind enrolment.
        finish()
    }

    override fun setDescriptionVisible(shouldDisplayDescription: Boolean) {
        binding.description.isVisible = shouldDisplayDescription
        descriptionVisible = shouldDisplayDescription
    }

    override fun isDescriptionVisible(): Boolean = descriptionVisible

    override fun showErrorToast() {
        binding.toaster.showError(R.string.securpass_error_generic)
    }

    override fun showLoading() {
        binding.toaster.show()
    }

    private fun readProcessContext(): ProcessContextType {
        // UNKNOWN is used only when the intent has no extras; a bundle without the key yields 0,
        // the first entry, and an index outside the entries throws.
        val index = intent?.extras?.getInt("PROCESS_CONTEXT") ?: ProcessContextType.UNKNOWN.ordinal
        return ProcessContextType.entries[index]
    }

    private fun getKeyringId(): String {
        // A missing keyring id becomes an empty string.
        return intent.getStringExtra("SECURPASS_KEYRING_ID").orEmpty()
    }
}
