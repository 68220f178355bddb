/*
 * Declares how the e-documents files screen and its presenter talk to each other. The view
 * forwards filter choices, retries, clicks and activity results to the Presenter. The Presenter
 * answers through View calls that show loaders, filter values, document items and errors, or that
 * open or share a downloaded File. Many View methods have empty default bodies, so an
 * implementation overrides only the ones it needs.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles

import androidx.annotation.StringRes
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsOpeningType
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsUniverse
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import java.io.File

interface EdocumentsFilesContract {
    interface Presenter : BasePresenter<View> {
        /**
         * tagRule names the analytics rule, and the presenter sends the chosen year with it under
         * the key "filtreSelectionne".
         */
        fun onYearSelected(year: String, tagRule: String)
        fun onInfoClicked()
        /**
         * universeLabel is used only as the analytics value, while universe drives the list
         * request.
         */
        fun onUniverseSelected(universe: EdocumentsUniverse, universeLabel: String, tagRule: String)
        fun onRetry()
        fun onEdocumentPresenceChanged(hasEdocumentInformation: Boolean)
        fun onSearchClicked()
        fun onFilesLoadRequested()
        /**
         * The presenter implementation reacts only to a result code of exactly 100 and ignores
         * every other code.
         */
        fun onActivityResult(resultCode: Int)
        /**
         * Opens the edocuments file or shares it.
         * @param edocumentInformation e-document clicked by the user.
         * @param directory directory to download the file into.
         * @param openingType the operation to run on the downloaded file (share or open).
         */
        fun openEdocumentFile(
            edocumentInformation: EdocumentInformation,
            directory: File,
            openingType: EdocumentsOpeningType
        )

        fun onEdocumentInformationClicked(
            edocumentInformation: EdocumentInformation
        )
    }


    interface View : BaseViewRed<Presenter> {
        /**
         * The default delegates to onUnknownError from BaseViewRed; the presenter calls it for an
         * empty person list and for a failed file save.
         */
        fun showError() = onUnknownError()
        fun hideSearchFilters() {}
        fun hideFilterMenu() {}
        fun setFilterValues(
            universes: List<EdocumentsUniverse?>,
            years: List<String>
        )

        fun showInfo()
        fun setResetButtonVisible(isVisible: Boolean)
        fun clearSelectedYear()
        fun clearSearchState() {}
        fun refreshEdocumentList() {}
        fun clearSelectedUniverse()
        fun showEmptyState() {}
        /**
         * Typed as List<Any> because it receives whatever buildInformationAdapters returns in the
         * presenter.
         */
        fun setEdocumentItems(items: List<Any>)
        /**
         * The presenter passes a call to this method into buildInformationAdapters as the per-item
         * callback.
         */
        fun addEdocumentInformation(edocumentInformation: EdocumentInformation) {}
        fun showInsurancesUnavailable() {}
        fun showResetMessage()
        fun setPersonName(name: String)
        fun openFile(file: File)
        fun shareFile(file: File)
        /**
         * Both arguments are string resource ids, not literal text.
         */
        fun showErrorDialog(
            @StringRes title: Int,
            @StringRes message: Int
        )

        fun setYearFilterVisible(isVisible: Boolean)
        fun setTagFilterEnabled(isEnabled: Boolean) {}
        fun setYearFilterEnabled(isEnabled: Boolean)
        /**
         * The presenter passes true only when the fetched list is non-empty.
         */
        fun setEdocumentListVisible(hasEdocumentInformation: Boolean) {}
        fun showEdocumentDetails(edocumentInformation: EdocumentInformation) {}
        fun showPersonSelector() {}
        fun hideNoEdocument() {}
        fun openInsurancesUrl(insurancesUrl: String) {}
        fun showLoader() {}
        fun hideLoader() {}
    }
}
