/*
 * Binds the terms screen's two sides: the presenter receives the user's accept or refuse choice
 * and rendering errors. The view exposes loading, PDF display, confirmation dialog and exit
 * operations. Through BaseError, the view also shows errors and message dialogs for the presenter.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.terms

import fr.lantabex.pulsar.sdk.ui.BaseError

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import java.io.File

internal interface DocumentsTermsContract {

    interface Presenter : BasePresenter<View> {
        fun refuseTerms()
        fun acceptTerms()
        fun showError(throwable: Throwable)
    }

    interface View : BaseViewRed<Presenter>, BaseError {
        fun showTermsActions()
        fun showPdf(pdfFile: File)
        fun showLoading()
        fun hideLoading()
        fun showTermsMessage(
            message: StringFactory,
            positiveButtonLabel: StringFactory,
            positiveButtonAction: () -> Unit
        )
        fun navigateHome()
        fun finishCancelled()
    }
}
