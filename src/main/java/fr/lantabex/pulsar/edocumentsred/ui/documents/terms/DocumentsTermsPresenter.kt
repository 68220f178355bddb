/*
 * Drives the terms screen. On start it records a page-load tag and downloads the terms PDF to a
 * fixed relative path, then tells the view to show it along with the actions. Accepting or
 * refusing first records a click tag and asks for confirmation in a dialog. Confirming a refusal
 * finishes the screen as cancelled. Confirming acceptance subscribes the selected persons to
 * documents. Either subscription outcome opens a dialog whose button clears the selection and
 * returns home.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.terms

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.domain.DocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.repository.DocumentsWsBadRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.routes.RedRiaRoutes
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import java.io.File

internal class DocumentsTermsPresenter(
    scheduler: SchedulerProvider,
    private val pulsarConfig: PulsarConfiguration,
    private val repository: DocumentsWsBadRepository,
    private val fileDownloader: FileDownloader,
    private val tagManager: TagManager,
    private val personUseCase: DocumentsPersonUseCase
) : AbstractPresenterRed<DocumentsTermsContract.View>(scheduler),
    DocumentsTermsContract.Presenter {

    /**
     * The selected persons are read once when the presenter is built, so subscribeToDocuments
     * sends this snapshot even if the selection changes later.
     */
    private val personDocuments = personUseCase.getSelectedPersons()

    override fun start() {

        tagManager.track("eDocuments_application_Pageload_cguedocuments")

        downloadEulaPdf()

    }

    private fun downloadEulaPdf() {

        view.showLoading()

        // The download's success path leaves hiding the loader to showTermsActions, through the
        // loader's hide callback. The failure path hides the loader itself before showing the
        // error.
        fileDownloader.downloadFile(
            pulsarConfig.getRouteUrl(RedRiaRoutes.EDOCUMENT_TERMS_URL),
            "documents/edocuments_cgu.pdf",
            true
        ).execute(
            { pdfFile: File ->

                view.showPdf(pdfFile)
                view.showTermsActions()

            },
            {
                view.hideLoading()
                showError(it)
            }
        )

    }

    override fun refuseTerms() {

        tagManager.track("eDocuments_application_Clickevent_cguedocuments_Refuser")

        // Refusing only opens a confirmation dialog; the screen closes as cancelled only if its
        // positive button is pressed.
        view.showTermsMessage(
            message = R.string.P.toStringFactory(),
            positiveButtonLabel = R.string.k.toStringFactory(),
            positiveButtonAction = { view.finishCancelled() }
        )
    }

    override fun acceptTerms() {

        tagManager.track("eDocuments_application_Clickevent_cguedocuments_Accepter")

        // Nothing is sent until the confirmation dialog's positive button is pressed. That button
        // then triggers the subscription request.
        view.showTermsMessage(
            message = R.string.O.toStringFactory(),
            positiveButtonLabel = R.string.f.toStringFactory(),
            positiveButtonAction = {

                subscribeToDocuments()

            }
        )
    }

    private fun subscribeToDocuments() {

        view.showLoading()

        // The request goes through the base presenter's execute, using the person snapshot taken
        // at construction.
        execute(repository.subscribeToDocuments(
            personDocuments,
            true
        ),
            {

                tagManager.track("eDocuments_application_Pageload_confirmationactivationedocuments")

                view.hideLoading()

                // The success message is filled with the full name of
                // personUseCase.selectedPerson, read at the moment the request succeeds.
                showSubscriptionMessage(
                    icon = R.drawable.f,
                    title = R.string.N.toStringFactory(),
                    message = R.string.L.toStringFactory(
                        personUseCase.selectedPerson.fullName
                    )
                )
            },
            {

                view.hideLoading()

                // The failure dialog uses fixed strings and a different icon. The error object
                // itself is not shown or passed on.
                showSubscriptionMessage(
                    icon = R.drawable.e,
                    title = R.string.M.toStringFactory(),
                    message = R.string.K.toStringFactory()
                )
            }
        )
    }

    private fun showSubscriptionMessage(
        icon: Int,
        title: StringFactory,
        message: StringFactory
    ) {
        view.showMessageDialog(
            MessageOptions(
                R.string.S.toStringFactory(),
                title,
                message,
                icon
            ),
            ActionOptions(
                {
                    // On both success and failure, the selection is cleared before leaving for the
                    // hub.
                    personUseCase.clearSelection()
                    this@DocumentsTermsPresenter.view.navigateHome()
                },
                R.string.h.toStringFactory()
            )
        )
    }

    override fun showError(throwable: Throwable) {
        // Errors are shown with the same title string as the subscription dialogs and a fixed
        // message, whatever the throwable is.
        view.showError(
            throwable,
            R.string.S.toStringFactory(),
            R.string.Q.toStringFactory()
        )
    }

    companion object
}
