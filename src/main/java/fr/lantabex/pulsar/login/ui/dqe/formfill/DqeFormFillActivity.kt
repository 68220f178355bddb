/*
 * Hosts a web form in a web view fragment and reports how the form ended through the activity
 * result. initView reads a WebViewConfig from a bundle nested in the launch intent, shows the
 * fragment and asks the presenter to load the form. The presenter then ends the screen through
 * finishWithSuccess, finishWithError, onFlowCancelled or showAbandonDialog. The result is
 * RESULT_OK for success, 2 for an error with two string extras, 3 for an abandon, and
 * RESULT_CANCELED for a back press.
 */
package fr.lantabex.pulsar.login.ui.dqe.formfill

import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.sdk.ui.BasePresenterActivity
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewFragment as WebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.utils.extension.android.showFragment
import org.koin.android.ext.android.inject
import unnamed.DqeAbandonBottomSheetBinding
import unnamed.DqeFormFillPresenter
import unnamed.DqeFormFillView
import unnamed.R
import unnamed.RetryListener

class DqeFormFillActivity : BasePresenterActivity<DqeFormFillView, DqeFormFillPresenter>(), DqeFormFillView, RetryListener {

    override val presenter: DqeFormFillPresenter by inject()

    override val menuId: Int? = R.menu.dqe_menu

    override fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Both values may be null, and the caller reads them from the result Intent.
     */
    override fun finishWithError(errorCode: String?, errorMessage: String?) {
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

    override fun onFlowCancelled() {
        // A cancelled flow is reported as an error with no code or message, so the caller receives
        // 2 rather than 3.
        finishWithError(null, null)
    }

    override fun initView(savedInstanceState: Bundle?) {

        //initialize content view
        setContentView(R.layout.activity_dqe_form_fill)

        setupToolbar(showHome = true)

        // If the intent has no bundle or no parcelable under these keys, null is passed to
        // newInstance.
        val loadedFragment = WebViewFragment.newInstance(
            intent?.getBundleExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY")
                ?.getParcelable<WebViewConfig>("WEB_VIEW_CONFIG_PARCELABLE_KEY")
        )

        showFragment(
            containerId = R.id.fragment_container,
            fragment = loadedFragment
        )

        presenter.loadForm()
    }

    override fun showAbandonDialog() {
        val dialogBinding = DqeAbandonBottomSheetBinding.inflate(layoutInflater)
        val bottomSheetDialog =
            BottomSheetDialog(this)
        bottomSheetDialog.setContentView(dialogBinding.root)
        analytics().trackEvent("profil_application_Pageload_modificationnumeromobile–abandon")

        // Only the yes button ends the screen; the no button just closes the sheet and leaves the
        // form open.
        dialogBinding.yesButton.setOnClickListener {
            analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile–abandon_oui")
            bottomSheetDialog.dismiss()
            // 3: the user abandoned the flow
            setResult(3)
            finish()
        }

        dialogBinding.noButton.setOnClickListener {
            analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile–abandon_non")
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * Retry loads the form again, as the screen does when it opens.
     */
    override fun onRetry() {
        presenter.loadForm()
    }

    /**
     * Up is handed to the presenter instead of finishing here, and returning true reports it as
     * handled.
     */
    override fun handleNavigateUp(): Boolean {
        presenter.onCloseRequested()
        return true
    }

    override fun onBackPressed() {
        analytics().trackEvent("profil_application_Clickevent_modificationnumeromobile–dqeoperateur_retour")
        // DqeInfoActivity treats RESULT_CANCELED as no result and stays open.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }
}
