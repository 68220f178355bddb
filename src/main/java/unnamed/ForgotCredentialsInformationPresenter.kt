package unnamed

import android.content.Context
import fr.lantabex.pulsar.forgotcredentialsred.domain.ForgotCredentialsRepository
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

/**
 * The first step: what is forgotten (from the key that opened the flow), then whose credentials they
 * are. A professional's identifier is not retrieved by the app: the guide says who gives it.
 */
class ForgotCredentialsInformationPresenter(
    scheduler: SchedulerProvider,
    private val context: Context,
    private val repository: ForgotCredentialsRepository
) : AbstractPresenterRed<ForgotCredentialsInformationView>(scheduler) {

    fun start(type: ForgotCredentialsType) {
        repository.type = type
        if (type == ForgotCredentialsType.LOST_IDENTIFIER) {
            view.showLostIdentifierInformation(ForgotCredentialsStrings.customerTypeIdentifierMessage)
        } else {
            view.showLostPasswordInformation(ForgotCredentialsStrings.customerTypePasswordMessage)
        }
    }

    fun onCustomerTypeSelected(customerType: CustomerType) {
        repository.customerType = customerType
        if (repository.type == ForgotCredentialsType.LOST_IDENTIFIER && customerType == CustomerType.PROFESSIONAL) {
            view.launchHelp()
        } else {
            ForgotCredentialsNavigator.openRetrieveInformations(view as? Context ?: context)
        }
    }
}
