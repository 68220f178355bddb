package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/*
 * The Dqe (data quality) forms of the login module (login/ui/dqe): a new mobile number is checked
 * with the user's operator. The intro screen asks the user to confirm the number's saving, which
 * confirms the phone request on the bank's server; its answer gives the operator's form, which the
 * form screen shows while it follows the request until the operator's answer ends it.
 */

/** Asked to try again. */
interface RetryListener {
    fun onRetry()
}

interface DqeInfoView : BaseView<DqeInfoPresenter> {
    fun showErrorMessage()
    fun finishWithError(errorCode: String?, errorMessage: String?)
    fun onUrlClicked(url: String)
    fun showSaveNumberConfirmationDialog()
}

interface DqeFormFillView : BaseView<DqeFormFillPresenter> {
    fun finishWithSuccess()
    fun finishWithError(errorCode: String?, errorMessage: String?)
    fun onFlowCancelled()
    fun showAbandonDialog()
}

/** A phone request as the server answers it: its [status] and the operator's form ([formUrl]). */
@JsonIgnoreProperties(ignoreUnknown = true)
class DqePhoneRequest : HalResource() {
    var id: String? = null
    var status: String? = null
    var formUrl: String? = null
    var code: String? = null
    var label: String? = null
}

/** The phone request being checked, confirmed by the intro screen and followed by the form screen. */
class DqePhoneCheck(private val dataSource: BAPIDataSource) {

    private var requestId = ""

    fun confirm(requestId: String): Single<DqePhoneRequest> =
        dataSource.postResource<DqePhoneRequest, Map<String, String>>("dqe/v1/phoneRequests/$requestId/confirmation", emptyMap())
            .doOnSuccess { this.requestId = requestId }

    fun status(): Single<DqePhoneRequest> = dataSource.getResource("dqe/v1/phoneRequests/$requestId")
}

/** The code that the mobile update screen reads as a refusal of the number itself (a functional error). */
private const val STATUS_FUNC_ERROR = "STATUS_FUNC_ERROR"

class DqeInfoPresenter(scheduler: SchedulerProvider, private val phoneCheck: DqePhoneCheck) :
    AbstractPresenter<DqeInfoView>(scheduler) {

    fun onContinueClicked() = view.showSaveNumberConfirmationDialog()

    /**
     * The server refusing the request ends the flow with its reason; any other failure is shown,
     * and the user may continue again.
     */
    fun confirmPhoneNumber(requestId: String) = execute(phoneCheck.confirm(requestId), { request ->
        request.formUrl?.let { view.onUrlClicked(it) } ?: view.showErrorMessage()
    }, { error ->
        if (error is BAPIException && error.statusCode in 400..499) {
            view.finishWithError(STATUS_FUNC_ERROR, error.errors?.firstOrNull()?.message)
        } else {
            view.showErrorMessage()
        }
    })
}

class DqeFormFillPresenter(scheduler: SchedulerProvider, private val phoneCheck: DqePhoneCheck) :
    AbstractPresenter<DqeFormFillView>(scheduler) {

    /**
     * Follows the request every second while the operator's form is open: VALIDATED ends the flow
     * with success, CANCELLED as cancelled, any other answer (or a failure) with its error.
     */
    fun loadForm() = execute(
        Observable.interval(1, TimeUnit.SECONDS)
            .flatMapSingle { phoneCheck.status() }
            .filter { it.status != PENDING }
            .firstOrError(),
        { request ->
            when (request.status) {
                VALIDATED -> view.finishWithSuccess()
                CANCELLED -> view.onFlowCancelled()
                else -> view.finishWithError(request.code, request.label)
            }
        },
        { error -> view.finishWithError((error as? BAPIException)?.codeError, error.message) }
    )

    fun onCloseRequested() = view.showAbandonDialog()

    private companion object {
        const val PENDING = "PENDING"
        const val VALIDATED = "VALIDATED"
        const val CANCELLED = "CANCELLED"
    }
}
