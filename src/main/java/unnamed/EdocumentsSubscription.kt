/*
 * Wraps texts for display, shows the module's message dialogs, and drives two screens of the
 * e-documents subscription. The selection presenter splits the handed persons into a legal
 * representative and children, records which child rows are checked, and builds the list sent to
 * the subscription screen. The subscription presenter downloads the terms to show them, asks for
 * confirmation, then sends the persons to the repository and reports the result to its view.
 */
package unnamed

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.edocumentsred.domain.repository.DocumentsWsBadRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.routes.RedRiaRoutes
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import java.io.File

/** A text to show: given as is, or a string resource. */
typealias UiText = StringFactory

fun rawText(text: String): UiText = text.toStringFactory()

fun resourceText(resId: Int): UiText = resId.toStringFactory()

/**
 * The messages of the e-documents screens: an error, or a result with its picture and a button
 * that runs an action.
 */
object GenericMessages {
    // A single dialog button labelled with result_dialog_button only dismisses the dialog.
    fun AbstractActivity.displayError(message: UiText) =
        showMessageDialog(MessageOptions(message = message), ActionOptions({ dismiss() }, R.string.result_dialog_button.toStringFactory()))

    // The dialog is dismissed before the action runs, so an action that navigates away does not
    // leave the dialog behind.
    fun AbstractActivity.displayGenericMessage(title: UiText, body: UiText, @DrawableRes icon: Int, action: () -> Unit, button: UiText) =
        showMessageDialog(MessageOptions(title = title, message = body, illustration = icon), ActionOptions({
            dismiss()
            action()
        }, button))
}

interface PersonsToSubscribeSelectionView : BaseViewRed<PersonsToSubscribeSelectionPresenter> {
    fun showChildren(legalRepresentativePersonName: String, childrenList: List<Person>)
    fun goToSubscription(selectedPersonsList: ArrayList<Person>)
}

/**
 * The legal representative (the first person) and the children that he subscribes with him.
 */
class PersonsToSubscribeSelectionPresenter(scheduler: SchedulerProvider) :
    AbstractPresenterRed<PersonsToSubscribeSelectionView>(scheduler), BasePresenter<PersonsToSubscribeSelectionView> {

    private var legalRepresentative: Person? = null
    private var children: List<Person> = emptyList()
    /**
     * Holds indices into children, not into the full person list. Being a sorted set, it ignores
     * duplicate checks and keeps the children in list order.
     */
    private val checked = sortedSetOf<Int>()

    /**
     * The first person is taken as the legal representative and every later one as a child. An
     * empty list gives no representative and an empty name.
     */
    fun loadPersons(persons: List<Person>) {
        legalRepresentative = persons.firstOrNull()
        children = persons.drop(1)
        view.showChildren(legalRepresentative?.fullName.orEmpty(), children)
    }

    fun onChildChecked(position: Int, isChecked: Boolean) {
        if (isChecked) checked += position else checked -= position
    }

    /**
     * The representative comes first, followed by the checked children in index order; indices
     * outside children are dropped. For example, persons [A, B, C] with row 1 checked give [A, C].
     */
    fun onValidateClicked() =
        view.goToSubscription(ArrayList(listOfNotNull(legalRepresentative) + checked.mapNotNull { children.getOrNull(it) }))
}

internal interface DocumentsSubscriptionView : BaseViewRed<DocumentsSubscriptionPresenter> {
    fun showLoading()
    fun hideLoading()
    fun showSubscriptionSuccess(email: String)
    fun showSubscriptionError()
    fun showSubscriptionConfirmation()
    fun showExitConfirmation()
    fun displayEula(pdfFile: File)
}

/**
 * The subscription of [persons] to the e-documents: the terms are downloaded and shown on demand,
 * the subscription is sent once confirmed; its result names the first person's email.
 */
internal class DocumentsSubscriptionPresenter(
    scheduler: SchedulerProvider,
    private val pulsarConfig: PulsarConfiguration,
    private val repository: DocumentsWsBadRepository,
    private val fileDownloader: FileDownloader,
    private val persons: List<Person>,
    val selectedDocument: String?
) : AbstractPresenterRed<DocumentsSubscriptionView>(scheduler), BasePresenter<DocumentsSubscriptionView> {

    fun onDownloadClicked() {
        view.showLoading()
        // The terms are fetched from the configured terms route into the given relative path. The
        // file reaches displayEula on success; a failure hides the loader and goes to
        // manageException.
        execute(fileDownloader.downloadFile(pulsarConfig.getRouteUrl(RedRiaRoutes.EDOCUMENT_TERMS_URL), "documents/edocuments_cgu.pdf", true),
            { view.displayEula(it) },
            {
                view.hideLoading()
                manageException(it)
            })
    }

    /**
     * Clicking subscribe only asks for confirmation; the request itself is sent from
     * onSubscriptionConfirmed.
     */
    fun onSubscribeClicked() = view.showSubscriptionConfirmation()

    fun onSubscriptionConfirmed() {
        view.showLoading()
        execute(repository.subscribeToDocuments(persons, true), {
            view.hideLoading()
            // The success message uses the first person's email, or an empty string if there are
            // no persons or no email.
            view.showSubscriptionSuccess(persons.firstOrNull()?.email.orEmpty())
        }, {
            view.hideLoading()
            view.showSubscriptionError()
        })
    }
}
