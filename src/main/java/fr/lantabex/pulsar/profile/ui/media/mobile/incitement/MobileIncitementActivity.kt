/*
 * Shows a prompt screen whose continue and cancel buttons only forward to the presenter, which
 * then drives the screen through its view callbacks: loading, plain error, error with retry, a
 * settings dialog, or closing. The presenter comes from Koin and the layout from view binding,
 * both made lazily on first use. Each `finish()` in this class is preceded by `RESULT_OK`, so
 * every exit path here reports success to the caller, including error dismissal and either dialog
 * button.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.incitement

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.ui.BaseActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.create
import org.koin.android.ext.android.getKoin
import unnamed.ActivityMobileIncitementBinding
import unnamed.AppSettings
import unnamed.MobileIncitementPresenter
import unnamed.MobileIncitementView
import unnamed.ScreenIds
import unnamed.UiMessage

class MobileIncitementActivity : BaseActivity<MobileIncitementView,
    MobileIncitementPresenter>(),
    MobileIncitementView {

    /**
     * Inflated on first access, which is `setContentView` in `setupView`; every later use is from
     * UI callbacks, so no locking is used.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMobileIncitementBinding.inflate(layoutInflater)
    }

    override val screenId: String = ScreenIds.PROFILE_MEDIA

    /**
     * Resolved from Koin the first time it is read; `SYNCHRONIZED` makes concurrent first reads
     * share one instance.
     */
    override val presenter: MobileIncitementPresenter by
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    override fun closeWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(false)
        binding.continueButton.setOnClickListener { onContinueClick(it) }
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
    }

    override fun showError(message: UiMessage) {
        // Dismissing the error also ends with `RESULT_OK`, so from the result code alone the
        // caller cannot tell this from `closeWithSuccess`.
        binding.toaster.showError(message.create(this)) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun showLoading() {
        binding.toaster.showLoading(R.string.mobile_incitement_loading)
    }

    override fun showErrorWithAction() {
        // The screen stays open here; the action only hands control back to the presenter's
        // `retry`.
        binding.toaster.showErrorWithAction(R.string.mobile_incitement_error) {
            presenter.retry()
        }
    }

    override fun showSettingsDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.mobile_incitement_dialog_title))
            .setMessage(getString(R.string.mobile_incitement_dialog_message))
            .setPositiveButton(R.string.mobile_incitement_dialog_positive) { _, _ -> openAppSettings() }
            .setNegativeButton(R.string.mobile_incitement_dialog_negative) { dialog, _ -> dismissDialog(dialog) }
            .create().show()
    }

    private fun openAppSettings() {
        AppSettings.open(this, packageName)
        // The activity closes right after launching settings, so the user does not come back to
        // this prompt.
        closeWithSuccess()
    }

    private fun dismissDialog(
        dialog: DialogInterface
    ) {
        dialog.cancel()
        closeWithSuccess()
    }

    private fun onContinueClick(unused: View) = presenter.onContinueClicked()

    private fun onCancelClick(unused: View) = presenter.onCancelClicked()
}
