package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.toFieldRows
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationErrorCode
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.time.LocalDate

/**
 * The sign-in to another bank: loads the fields that the server asks for the bank (or the
 * connection) [id], keeps what the user types and sends it; the subclasses say which server calls
 * these are and what follows a success.
 */
abstract class AggregationBankAuthenticationPresenter(
    scheduler: SchedulerProvider,
    protected val configuration: PulsarConfiguration,
    protected val aggregationUseCase: AggregationUseCase,
    private val tagManager: TagManager,
    private val callbackHostUrl: String
) : AbstractPresenter<AggregationBankAuthenticationContract.View>(scheduler), AggregationBankAuthenticationContract.Presenter {

    abstract val actionAfterAuthentication: ActionAfterAuthentication

    abstract fun submitCredentials(credentials: Map<String, String?>, localIdWhenUpdating: Int): Single<EnableProductResponse>

    abstract fun loadBankData(realmUserId: Int): Single<BankDetail>

    abstract fun authenticateWithUrl(url: String, realmUserId: Int): Single<EnableProductResponse>

    /** The bank being added, or the connection being renewed. */
    private var id: Int = -1

    /** The values typed so far, by field name; a field left empty is sent as null. */
    private val credentials = linkedMapOf<String, String?>()

    override fun editBank(id: Int, name: String, icon: Int?) {
        this.id = id
        onBankSelected(name, icon)
        onLoad()
    }

    override fun onBankSelected(name: String, icon: Int?) {
        aggregationUseCase.bankName = name
    }

    override fun onLoad() {
        view.showLoaderDialog()
        execute(loadBankData(id), { bank ->
            view.hideLoader()
            credentials.clear()
            bank.fields.mapNotNull { it.name }.forEach { credentials[it] = null }
            view.displayAuthenticationScreen(bank.fields.toFieldRows(), isNewForm = true)
            view.showBankFields()
        }, ::onError)
    }

    /** A value typed; the bank chosen in the bank field loads that bank's own fields. */
    override fun onFieldChanged(fieldName: String, fieldValue: String) {
        if (fieldName == BANK_FIELD) {
            id = fieldValue.toIntOrNull() ?: id
            onLoad()
        } else {
            credentials[fieldName] = fieldValue.ifEmpty { null }
        }
    }

    override fun onDateChanged(fieldName: String, value: LocalDate) {
        credentials[fieldName] = value.toString()
    }

    override fun onValidate() {
        view.showLoaderDialog()
        execute(submitCredentials(credentials, id), ::onAuthenticated, ::onError)
    }

    override fun connectWithSession(connectionId: String, sessionToken: String) {
        view.showLoaderDialog()
        val url = "$callbackHostUrl?connectionId=$connectionId&sessionToken=$sessionToken"
        execute(authenticateWithUrl(url, id), ::onAuthenticated, ::onError)
    }

    /**
     * A done sign-in goes on (account choice or close); a refused one shows the server's reason.
     */
    private fun onAuthenticated(response: EnableProductResponse) {
        view.hideLoader()
        val realmUserId = response.realmUserId
        if (!response.authenticationDone || realmUserId == null) {
            view.showResultToaster((response.errorCode ?: AggregationErrorCode.UNKNOWN_ERROR).error, emptyList())
            return
        }
        tagManager.trackEvent("comptes_application_agregation-connexion-reussie", "bank" to aggregationUseCase.bankName)
        when (actionAfterAuthentication) {
            ActionAfterAuthentication.SELECT_ACCOUNT -> view.selectRealmUser(realmUserId)
            ActionAfterAuthentication.CLOSE_SCREEN -> {
                view.showSuccessToast()
                view.close(success = true)
            }
        }
    }

    private companion object {
        /** The field in which the form asks for the bank, before the bank's own fields. */
        const val BANK_FIELD = "id_bank"
    }

    private fun onError(error: Throwable) {
        view.hideLoader()
        if (error is IOException) view.showNoConnection() else view.showGenericError()
    }
}
