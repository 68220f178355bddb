/*
 * Shows the documents screen, which either lists document files with year and universe chip
 * filters or shows an activation panel whose buttons hand control back to the presenter or reveal
 * the files again. Most View contract callbacks forward straight to the presenter or open another
 * screen. Tapping a document opens a two-choice dialog that records read or share in openingType
 * before the storage permission check starts. Insurance links open in a stateless web view
 * fragment placed in R.id.container, and setActivationVisible keeps the files section and the
 * activation container mutually exclusive.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents

import android.view.View
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.google.android.material.chip.Chip
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.domain.DocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsOpeningType
import fr.lantabex.pulsar.edocumentsred.domain.repository.DocumentsWsBadRepository
import fr.lantabex.pulsar.edocumentsred.ui.controller.openDocumentsSettings
import fr.lantabex.pulsar.edocumentsred.ui.controller.openPersonsToSubscribeSelection
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.EdocumentsFilesActivity
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.EdocumentsFilesContract
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewCallbackContract
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.android.showFragment
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.syncWithScrollView
import org.koin.android.ext.android.inject

/**
 * Passes the title and icon resources plus four event name strings to the base activity, and
 * implements both the files View contract and the web view callback contract.
 */
internal class DocumentsMainActivity :
    EdocumentsFilesActivity(
        R.string.e_documents_main_title,
        R.string.e_documents_title,
        R.drawable.ic_edocument,
        "eDocuments_application_Clickevent_edocuments_filtreredocuments",
        "eDocuments_application_Clickevent_edocuments_consulter",
        "eDocuments_application_Clickevent_edocuments_partager",
        "eDocuments_application_Pageload_edocuments"
    ),
    EdocumentsFilesContract.View,
    GenericWebViewCallbackContract {

    /**
     * Koin's inject delegate resolves these dependencies lazily on first access, so they must not
     * be read before Koin has started.
     */
    override val personUseCase: DocumentsPersonUseCase by inject()

    override val repository: DocumentsWsBadRepository by inject()

    /**
     * Read only by isPersonTileRequired.
     */
    private val configuration: PulsarConfiguration by inject()

    /**
     * Shows exactly one of the two panels: true shows the activation container and hides the files
     * section, and false does the reverse.
     */
    private fun setActivationVisible(isVisible: Boolean) {
        binding.filesSection.root.visibility =
            if (!isVisible) View.VISIBLE else View.GONE
        binding.documentsActivation.documentsActivationContainer.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * With three children, indexes 1 and 2 receive isEnabled while index 0 is left alone; each of
     * those later children is cast to Chip, so universeCategories must hold only Chip views after
     * the first.
     */
    override fun setTagFilterEnabled(isEnabled: Boolean) {
        with(binding.filesSection.universeCategories) {
            // The first chip keeps its state
            (0 until childCount)
                .map { getChildAt(it) }
                .filterIndexed { index, _ -> index != 0 }
                .forEach { (it as Chip).isEnabled = isEnabled }
        }
    }

    override fun hideSearchFilters() {
        setActivationVisible(true)
        binding.documentsActivation.dock.syncWithScrollView(binding.documentsActivation.scrollView)
        binding.documentsActivation.textView.run {
            // The no-show message takes the app name as its format argument.
            text = String.format(getString(R.string.documents_no_show, getString(R.string.app_name)))
        }
        binding.documentsActivation.documentsActivationContainer.visibility = View.VISIBLE
        // The lambda given with the activation button calls presenter.onSearchClicked, so the
        // presenter decides the next step.
        InstrumentationCallbacks.C(binding.documentsActivation.button) { presenter.onSearchClicked() }
    }

    override fun showInfo() {
        openDocumentsSettings(activityResultLauncher)
    }

    /**
     * Custom getter, so the feature flag is read from configuration on every access rather than
     * once.
     */
    override val isPersonTileRequired: Boolean get() =
        configuration.isFeatureEnabled(EdocumentsFeatures.DOCUMENT_FEATURE_INSURANCES)

    override fun setEdocumentListVisible(hasEdocumentInformation: Boolean) {
        presenter.onEdocumentPresenceChanged(hasEdocumentInformation)
    }

    override fun showPersonSelector() {
        openPersonsToSubscribeSelection()
    }

    /**
     * Disables both filter rows, though the first universe chip keeps its state because
     * setTagFilterEnabled skips it.
     */
    override fun hideNoEdocument() {
        setYearFilterEnabled(false)
        setTagFilterEnabled(false)
    }


    override fun showEdocumentDetails(edocumentInformation: EdocumentInformation) =
        createSimpleModalDialog(
            this,
            R.string.dialog_open_document_title,
            buttons = DialogButtons.Choices(
                getString(R.string.dialog_open_document_open),
                R.drawable.ic_open,
                {
                    // openingType is assigned before checkStoragePermission, so the read choice is
                    // already set when the check starts; dismiss comes last and closes the dialog.
                    openingType = EdocumentsOpeningType.READ_FILE
                    checkStoragePermission(context, edocumentInformation)
                    dismiss()
                },
                getString(R.string.dialog_open_document_share),
                R.drawable.ic_share,
                {
                    // Same order as the open choice, but records SHARE_FILE.
                    openingType = EdocumentsOpeningType.SHARE_FILE
                    checkStoragePermission(context, edocumentInformation)
                    dismiss()
                },
            ),
        ).show()

    override fun refreshEdocumentList() {
        openPersonsToSubscribeSelection()
    }

    /**
     * Both callbacks return Unit and do nothing in this screen.
     */
    override fun finishWithSuccess() = Unit

    override fun onError(error: Throwable) = Unit

    override fun clearSelectedUniverse() {
        this.presenter.onFilesLoadRequested()
    }

    override fun openInsurancesUrl(insurancesUrl: String) {
        // The URL is shown under the eDocuments title with the stateless header web view type,
        // inside R.id.container.
        val webViewConfig = WebViewConfig(
            insurancesUrl,
            getString(R.string.e_documents_title),
            WebViewType.STATELESS_WEB_VIEW_HEADER
        )
        val webViewFragment = GenericWebViewFragment.newInstance(webViewConfig)
        showFragment(R.id.container, webViewFragment)
    }

    override fun showInsurancesUnavailable() {
        // Instead of showing a message, the unavailable case asks the presenter to retry.
        presenter.onRetry()
    }

    override fun addEdocumentInformation(edocumentInformation: EdocumentInformation) {
        presenter.onEdocumentInformationClicked(edocumentInformation)
    }

    override fun hideFilterMenu() {
        binding.documentsActivation.secondButton.apply {
            visibility = View.VISIBLE
            InstrumentationCallbacks.C(this) {
                // The event is tracked before the panels switch; setActivationVisible(false) then
                // hides the activation container and shows the files section again.
                tagManager.trackEvent("eDocuments_application_Clickevent_activationedocuments_consulterhistorique")

                setActivationVisible(false)
            }
        }
    }
}
