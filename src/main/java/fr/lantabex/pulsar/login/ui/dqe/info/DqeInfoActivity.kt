/*
 * Shows an intro screen whose continue button defers to the presenter, then reacts to the
 * presenter's callbacks. It can ask the user to confirm saving a number, open the web form in
 * DqeFormFillActivity, show an error or finish with an error. The form screen's result comes back
 * through activityResultLauncher into handleResult. handleResult maps it onto this activity's own
 * result: success, error 2 with the returned data, abandon 3, or staying open on RESULT_CANCELED.
 * Finishing with an error and launching the form both run through statusView.runAfterLoading.
 */
package fr.lantabex.pulsar.login.ui.dqe.info

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.login.ui.dqe.formfill.DqeFormFillActivity
import fr.lantabex.pulsar.sdk.ui.BasePresenterActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType as WebViewHeaderMode
import org.koin.android.ext.android.inject
import unnamed.ActivityDqeInfoBinding
import unnamed.DqeConfirmationBottomSheetBinding
import unnamed.DqeInfoPresenter
import unnamed.DqeInfoView
import unnamed.R

class DqeInfoActivity : BasePresenterActivity<DqeInfoView, DqeInfoPresenter>(), DqeInfoView {

    override val presenter: DqeInfoPresenter by inject()
    /**
     * The binding is inflated on first use, and initView sets its root as the content view, so
     * every later access reuses that same binding.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityDqeInfoBinding.inflate(layoutInflater) }

    override val menuId: Int? = R.menu.dqe_menu

    private fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showErrorMessage() {
        viewBinding.statusView.showError(R.string.dqe_error_message)
    }

    override fun finishWithError(errorCode: String?, errorMessage: String?) {
        // The result and finish are not applied directly; they run inside
        // statusView.runAfterLoading.
        viewBinding.statusView.runAfterLoading {
            val data = Intent().apply {
                putExtra(
                    "AUTHENTICATION_LOGIN_ERROR_MESSAGE",
                    errorCode
                )
                putExtra(
                    "AUTHENTICATION_LOGIN_ERROR_MESSAGE_LABEL",
                    errorMessage
                )
            }
            // 2: the flow ended with an error
            setResult(2, data)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        //initialize content view
        setContentView(viewBinding.root)

        setupToolbar(showHome = true)

        viewBinding.continueButton.setOnClickListener {
            presenter.onContinueClicked()
        }
    }

    override fun onUrlClicked(url: String) {
        // RESULT_OK is set once the form screen is launched, and handleResult replaces it when
        // that screen returns.
        viewBinding.statusView.runAfterLoading {
            launchWebView(url)
            setResult(RESULT_OK)
        }
    }

    override fun showSaveNumberConfirmationDialog() {
        val dialogBinding = DqeConfirmationBottomSheetBinding.inflate(layoutInflater)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.apply {
            setContentView(dialogBinding.root)
            // Because the sheet cannot be cancelled, the user has to pick yes or no to leave it.
            setCancelable(false)
        }
        with(dialogBinding) {
            yesButton.setOnClickListener {
                analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile-confirmationenregistrementnumero_oui")
                // A missing request id becomes an empty string and is still passed to the
                // presenter.
                presenter.confirmPhoneNumber(intent.getStringExtra("EXTRA_PHONE_REQUEST_ID") ?: "")
                // Yes only hides the sheet and keeps this screen open for the presenter's reply,
                // while no ends the screen with result 3.
                bottomSheetDialog.hide()
            }
            noButton.setOnClickListener {
                analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile-confirmationenregistrementnumero_non")
                bottomSheetDialog.hide()
                finishWithCancel()
            }
        }
        bottomSheetDialog.show()
    }

    // Forwards the result of the form fill screen: 3 is an abandon, any other code an error
    private fun handleResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> finishWithSuccess()
            // A back press in the form screen arrives here; this records RESULT_CANCELED but does
            // not finish, so the intro screen stays open.
            RESULT_CANCELED -> finishWithNoResult()
            3 -> finishWithCancel()
            else -> finishWithResult(data)
        }
    }

    /**
     * The form screen's Intent is passed on with its error extras as the result data.
     */
    private fun finishWithResult(data: Intent?) {
        setResult(2, data)
        finish()
    }

    private fun finishWithCancel() {
        setResult(3)
        finish()
    }

    /**
     * Unlike the other finish helpers, this one does not call finish.
     */
    private fun finishWithNoResult() {
        setResult(RESULT_CANCELED)
    }

    private fun launchWebView(url: String) {
        val fragmentTitle = getString(R.string.dqe_activity_title)
        // For example, a clicked url opens the form screen with WebViewConfig(url, the
        // dqe_activity_title string, STATELESS_WEB_VIEW_HEADER) under the nested bundle key.
        val startIntent = Intent(this, DqeFormFillActivity::class.java).apply {
            putExtra(
                "WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY",
                Bundle().apply {
                    // These keys must match the ones DqeFormFillActivity reads.
                    putParcelable(
                        "WEB_VIEW_CONFIG_PARCELABLE_KEY",
                        WebViewConfig(
                            url,
                            fragmentTitle,
                            WebViewHeaderMode.STATELESS_WEB_VIEW_HEADER
                        )
                    )
                }
            )
        }
        activityResultLauncher.launch(startIntent)
    }

    /**
     * The launcher is registered as a property initializer, so it exists before the activity
     * starts, as the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handleResult(activityResult.resultCode, activityResult.data)
    }

    override fun onBackPressed() {
        // Back reports RESULT_CANCELED, whereas up in handleNavigateUp reports 3, an abandon.
        setResult(RESULT_CANCELED)
        analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile–dqeintroduction_retour")
        super.onBackPressed()
    }

    override fun handleNavigateUp(): Boolean {
        // Up finishes this screen itself and returns true to mark the event handled.
        setResult(3)
        analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile–dqeintroduction_quitter")
        finish()
        return true
    }
}
