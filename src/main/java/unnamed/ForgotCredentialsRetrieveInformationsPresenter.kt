package unnamed

import android.content.Context
import fr.lantabex.pulsar.forgotcredentialsred.domain.ForgotCredentialsRepository
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

/** A French mobile number: ten digits starting 06 or 07. */
private val MOBILE_NUMBER = Regex("0[67][0-9]{8}")

/**
 * The customer's details: a forgotten identifier is looked for with the bank, the account number,
 * the mobile and the birth date (the code is asked next); a forgotten code with the identifier, the
 * mobile and the birth date (an individual) or the SIREN (a professional), then the card is checked.
 */
class ForgotCredentialsRetrieveInformationsPresenter(
    scheduler: SchedulerProvider,
    private val context: Context,
    private val repository: ForgotCredentialsRepository
) : AbstractPresenterRed<ForgotCredentialsRetrieveInformationsView>(scheduler) {

    private var started = false

    private val isLostIdentifier get() = repository.type == ForgotCredentialsType.LOST_IDENTIFIER

    private val isIndividual get() = repository.customerType == CustomerType.INDIVIDUAL

    override fun start() {
        if (started) return
        started = true
        view.setToolbarTitle(if (isLostIdentifier) ForgotCredentialsStrings.lostIdentifierTitle else ForgotCredentialsStrings.lostPasswordTitle)
        view.setBankVisible(isLostIdentifier)
        view.setAccountNumberVisible(isLostIdentifier)
        view.setIdentifierVisible(!isLostIdentifier)
        view.setSirenVisible(!isIndividual)
        view.setBirthDateVisible(isIndividual)
        view.watchPhoneNumber()
        view.bindSubmitClick()
        execute(repository.loadBanks(), { banks -> view.showBankList(banks.map { it.label }) }, { manageException(it) })
    }

    fun isFormValid(
        isBankSelected: Boolean,
        accountNumber: String,
        identifier: String,
        birthDate: String,
        siret: String,
        phoneNumber: String
    ): Boolean =
        phoneNumber.isNotBlank() &&
            (if (isLostIdentifier) isBankSelected && accountNumber.isNotBlank() else identifier.isNotBlank()) &&
            (if (isIndividual) birthDate.isNotBlank() else siret.isNotBlank())

    fun retrieveInformations(requestBean: RetrieveInformationsRequest, selectedBankIndex: Int) {
        if (!MOBILE_NUMBER.matches(requestBean.phoneNumber.replace(" ", ""))) {
            view.showPhoneError()
            return
        }
        repository.request = requestBean
        repository.selectedBankCode = repository.banks.getOrNull(selectedBankIndex)?.code.orEmpty()
        val screen = view as? Context ?: context
        if (isLostIdentifier) {
            ForgotCredentialsNavigator.openPasswordVerify(screen)
        } else {
            view.showLoader()
            execute(repository.resetPassword(), {
                view.hideLoader()
                ForgotCredentialsNavigator.openCardVerify(screen)
            }, {
                view.hideLoader()
                manageException(it)
            })
        }
    }
}
