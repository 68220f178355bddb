/*
 * Drives the new-payee form, where each field update changes one PayeeUIModel and then
 * re-evaluates whether submit is enabled. An OCR result can fill in the IBAN and name, and
 * submitting sends the model to the repository. On success, the model is replaced by one built
 * from the created payee, and one of three confirmations is shown; each navigates to that payee
 * when closed. On failure, handleError chooses between a plain message and the technical error
 * screen.
 */
package fr.lantabex.pulsar.transfer.ui.newpayee

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import fr.lantabex.pulsar.sdk.utils.date.hasCorrectTimetable
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.transferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeCreationUseCase
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import timber.log.Timber

class NewPayeePresenter(
    private val transferRepository: TransferRepository,
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val payeeCreationUseCase: PayeeCreationUseCase
) : AbstractPresenter<NewPayeeContract.View>(scheduler), NewPayeeContract.Presenter {

    /**
     * Because this is a getter, the transfer module configuration is fetched from configuration on
     * every access instead of being stored.
     */
    val moduleConfiguration: ModuleConfiguration get() = configuration.transferModuleConfiguration()
    /**
     * The onboarding flag is read only once, when the presenter is built, and start then relies on
     * this model's isEligible.
     */
    private var payeeUIModel = PayeeUIModel(onboardingEnabled = moduleConfiguration.isFeatureEnabled(TransfersFeatures.ONBOARDING))

    override fun updateIban(iban: String) {
        payeeUIModel.iban = iban
        view.setSubmitEnabled(isFormValid())
    }

    override fun updateFavorite(isFavorite: Boolean) {
        payeeUIModel.isFavorite = isFavorite
        view.setSubmitEnabled(isFormValid())
    }

    override fun updateName(name: String) {
        payeeUIModel.name = name
        view.setSubmitEnabled(isFormValid())
    }

    override fun onOcrResult(isSuccess: Boolean) {
        if (isSuccess) {
            // The score is shown and checked before the fields are filled, and updateIban and
            // updateName then re-run isFormValid, so submit becomes enabled only if the scan gave
            // both an IBAN and an owner label.
            payeeCreationUseCase.ocrResult().ibanScore.run {
                view.showIbanScore(this)
                view.checkIban(R.string.transfer_payee_new_ocr_iban_detection_incomplete)

                updateIban(this.iban)
                updateName(this.ownerLabel)
            }
        }
    }

    override fun checkIban() {
        view.checkIban()
    }

    override fun addNewPayee() {
        // Nothing is sent unless the view's IBAN check passes. A failed check turns submit off
        // until the next field update evaluates the form again.
        if (view.checkIban()) {
            view.showLoading()
            transferRepository.createPayee(payeeUIModel.toPayeeCreation()).execute({ payee ->
                displayAddPayeeResult(payee)
            }, { e ->
                Timber.e(e)
                handleError(e)
            })
        } else {
            view.setSubmitEnabled(false)
        }
    }

    override fun handleError(e: Throwable) {
        // Only a BAPIException that needs action or is display-only shows its own message text.
        // Any other error, including other exception types, hides the loading indicator and goes
        // to the technical error screen.
        if (e is BAPIException && (e.errorRequiresAction() || e.hasToBeDisplayedOnly())) {
            view.showErrorMessage(e.message)
        } else {
            showError(e)
        }
    }

    override fun start() {
        if (!payeeUIModel.isEligible) {
            view.showWarning()
        }
    }

    private fun showError(e: Throwable) {
        view.hideLoading()
        view.displayTransferTechnicalError(e)
    }

    /**
     * Both fields need at least one non-whitespace character, so name "A" with iban "  " gives
     * false.
     */
    private fun isFormValid(): Boolean = payeeUIModel.name.isNotBlank() && payeeUIModel.iban.isNotBlank()

    private fun displayAddPayeeResult(payee: Payee) {
        payeeUIModel = PayeeUIModel.fromPayee(payee)
        val activationDate = payeeUIModel.activationDate
        // When there is no activation date, shouldDisplayActivationDate chooses between the alert
        // and the confirmation dialog. A non-empty date leads to the dated success message
        // instead.
        if (activationDate.isEmpty() && payeeUIModel.shouldDisplayActivationDate) {
            view.showAlertDialog(payeeUIModel.name) {
                view.navigateToPayee(payee.id)
            }
        } else if (activationDate.isEmpty() && !payeeUIModel.shouldDisplayActivationDate) {
            view.showConfirmationDialog(payeeUIModel.name) {
                view.navigateToPayee(payee.id)
            }
        } else {
            displayAddPayeeWithDelaySuccess(activationDate, payee)
        }
    }

    private fun displayAddPayeeWithDelaySuccess(activationDate: String, payee: Payee) {
        val date = DateUtils.formatDateWithPattern(activationDate, FrenchFormat.DAY_SHORT_MONTH_YEAR)
        // The time is left as an empty string when the activation date fails hasCorrectTimetable,
        // so only the date part is shown.
        val time =
            if (activationDate.hasCorrectTimetable()) {
                DateUtils.formatDate(activationDate, FrenchFormat.TIME)
            } else {
                ""
            }
        view.showSuccessWithDate(payeeUIModel.name, date, time) {
            view.navigateToPayee(payee.id)
        }
    }
}
