/*
 * Holds the shared logic for creating a payee. Subclasses supply the payee state through the
 * abstract accessors, and every handler reads and writes that state through them.
 * loadAllowedCountryCodes fetches the allowed countries, may pre-fill the IBAN and name, then sets
 * up the country controls. Each edit updates the PayeeUIModel and recomputes whether the add
 * button is enabled. onAddPayeeClicked checks the IBAN in the view, sends the payee through the
 * use case and, on success, stores the returned payee before choosing which confirmation to show.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeenew

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.authentication.securpass.log.securPassLog
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.rawString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.transferModuleConfiguration
import fr.lantabex.pulsar.transfer.configuration.TransferParams
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.sdk.ui.error.toTagError
import fr.lantabex.pulsar.ui.widget.country.CountryEnum
import timber.log.Timber

/**
 * TransferNewPayeeBasePresenter
 * */
abstract class TransferNewPayeeBasePresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val payeeCreationUseCase: TransferPayeeCreationBaseUseCase,
    private val tagManager: TagManager,
    private val riskCollectLauncher: RiskCollectLauncher
) : AbstractPresenter<TransferNewPayeeBaseContract.View>(scheduler), TransferNewPayeeBaseContract.Presenter {

    /**
     * Supplies both the model passed to goToRecap and the loaderMessage shown while a payee is
     * being added.
     */
    abstract fun getPayeeModel(): TransferNewPayeeModel

    abstract fun getPayeeUIModel(): PayeeUIModel

    /**
     * displayAddPayeeResult reads activationDateTime, name and isOwner through getPayeeUIModel
     * right after calling this. Those reads reflect the created payee only if the implementation
     * stores it as the model returned there.
     */
    abstract fun setCurrentPayee(payee: PayeeUIModel)

    /**
     * Name and IBAN are always overwritten. A null countryCode or isOwner keeps the current value,
     * and a null countryName becomes an empty label. The button state is not refreshed here.
     */
    override fun updatePayeeInfo(iban: String, name: String, countryCode: String?, countryName: String?, isOwner: Boolean?) {
        getPayeeUIModel().updateIban(iban)
        getPayeeUIModel().updateName(name)
        countryCode?.let {
            getPayeeUIModel().updateCountry(IdType(it, countryName ?: ""))
        }
        isOwner?.let {
            getPayeeUIModel().updateIsOwner(it)
        }
    }

    override fun onCountryDisplayRequested() {
        view.showSelectedCountryCode(getPayeeUIModel().country?.code)
    }

    /**
     * A null code is ignored. The stored label comes from CountryEnum, not from the caller, and
     * the button state is refreshed before the name is displayed.
     */
    override fun onCountrySelected(countryCode: String?) {
        countryCode?.let {
            val country = CountryEnum.getEnum(it)
            getPayeeUIModel().updateCountry(
                IdType(
                    countryCode,
                    country.label
                )
            )
            refreshButtonState()
            view.showCountryName(country.label)
        }
    }

    override fun loadAllowedCountryCodes(hasPreFilledIban: Boolean) {
        fetchAllowedCountryCodes(hasPreFilledIban)
    }

    override fun onAddPayeeClicked() {

        // An invalid IBAN disables the button and returns before any request is made.
        if (!view.checkIfIbanIsValid()) {
            Timber.i(securPassLog("IBAN not valid"))
            view.setButtonEnabled(false)
            return
        }

        view.showLoadingMessage(getPayeeModel().loaderMessage)
        // Sends the payee held by the UI model. Success and failure are both routed through
        // subscribeGet to the result or error display below.
        payeeCreationUseCase.addPayee(getPayeeUIModel().payee)
            .let {
                subscribeGet(
                    single = it,
                    onSuccessFun = {
                        Timber.i(securPassLog("New Payee added"))
                        displayAddPayeeResult(it)
                    },
                    onErrorFun = {
                        Timber.e(it)
                        displayAddPayeeError(it)
                    }
                )
            }
    }

    override fun onIbanValidationRequested() {
        view.checkIfIbanIsValid()
    }

    override fun onLoadingMessageRequested() {
        view.showLoadingMessage(getPayeeModel().loaderMessage)
    }

    override fun onOwnerChanged(isOwner: Boolean) {
        getPayeeUIModel().updateIsOwner(isOwner)
        refreshButtonState()
    }

    override fun onNameChanged(name: String) {
        getPayeeUIModel().updateName(name)
        refreshButtonState()
    }

    override fun onRecapRequested() {
        view.goToRecap(getPayeeModel())
    }

    override fun onIbanChanged(iban: String) {
        getPayeeUIModel().updateIban(iban)
        refreshButtonState()
    }

    // region add payee
    private fun displayAddPayeeResult(result: Payee) {
        // Three outcomes follow. With the add-information feature off, a dialog with no
        // information and isOwner false is shown. With the feature on and no activation time, the
        // dialog shows the payee name and owner flag. With an activation time, the delayed success
        // screen is shown. Every path ends in showAddPayeeSuccess(reference) when its button is
        // pressed.
        setCurrentPayee(
            PayeeUIModel.fromPayee(
                result,
                defaultBankName = configuration.transferModuleConfiguration().getParam(TransferParams.DEFAULT_BANK_NAME)
            )
        )
        // Read after setCurrentPayee, so it comes from the created payee rather than the form.
        val activationDateTime = getPayeeUIModel().activationDateTime

        if (!isAddInformationEnabled()) {
            view.showInformationDialog(
                title = stringRes(R.string.c2),
                information = null,
                isOwner = false,
                buttonAction = {
                    view.showAddPayeeSuccess(result.reference)
                }
            )
        } else {
            if (activationDateTime == null) {
                view.showInformationDialog(
                    title = stringRes(R.string.Y1),
                    information = rawString(getPayeeUIModel().name),
                    isOwner = getPayeeUIModel().isOwner,
                    buttonAction = {
                        view.showAddPayeeSuccess(result.reference)
                    }
                )
            } else {
                displayAddPayeeWithDelay(getPayeeUIModel(), result)
            }
        }
    }

    private fun displayAddPayeeWithDelay(payee: PayeeUIModel, result: Payee) {
        // Called only with getPayeeUIModel() as payee, so the name and the activation fields come
        // from the same model.
        view.showAddPayeeDelayedSuccess(
            getPayeeUIModel().name,
            payee.activationDate,
            payee.activationTime,
            payee.isOwner
        ) {
            view.showAddPayeeSuccess(result.reference)
        }
    }

    // region error
    private fun displayAddPayeeError(error: Throwable) {
        // A BAPIException that requires action or is display-only shows its message as is. Every
        // other error, including non-BAPI ones, goes through generic handling.
        if ((error is BAPIException && (error.errorRequiresAction() || error.hasToBeDisplayedOnly()))) {
            view.showError(error.message)
        } else {
            handleGenericError(error)
        }
    }
    // endregion

    // region allowed country codes
    private fun fetchAllowedCountryCodes(hasPreFilledIban: Boolean) {
        view.showLoading()
        // A failed fetch still calls showCountryCodes with an empty list, so the screen setup
        // always completes.
        payeeCreationUseCase.getAllowedCountryCodes()
            .let {
                subscribeGet(
                    single = it,
                    onSuccessFun = { allowedCountryCodes ->
                        showCountryCodes(allowedCountryCodes, hasPreFilledIban)
                    },
                    onErrorFun = {
                        showCountryCodes(listOf(), hasPreFilledIban)
                    }
                )
            }
    }

    /**
     * True only when the name and IBAN are both non-blank and the country check passes. For
     * example, name "A" with IBAN "  " gives false.
     */
    private fun isFormValid(): Boolean =
        !(getPayeeUIModel().name.isNullOrBlank() || getPayeeUIModel().iban.isNullOrBlank() || !hasValidCountryCode())

    private fun isCountrySelectionEnabled() =
        configuration.isFeatureEnabled(TransfersFeatures.PAYEE_COUNTRY_SELECTION)

    private fun isAddInformationEnabled() =
        configuration.isFeatureEnabled(TransfersFeatures.PAYEE_NEW_ADD_INFORMATION)

    private fun hasValidCountryCode(): Boolean {
        val isCountrySelectionEnabled = isCountrySelectionEnabled()
        val getIdCode = getPayeeUIModel().country?.code
        // With country selection disabled any country passes, even none. With it enabled, a
        // non-empty code is required.
        return !isCountrySelectionEnabled || !getIdCode.isNullOrEmpty()
    }

    private fun showCountryCodes(countryCodes: List<String>, hasPreFilledIban: Boolean) {
        // Pre-filling runs first, so the filled IBAN and name have already refreshed the button
        // before the controls are shown.
        prefillIban(hasPreFilledIban)

        riskCollectLauncher.launch()

        //  Non-private clients cannot be the owner and get no country list
        if (configuration.clientType.isNotPrivate()) {
            getPayeeUIModel().setIsOwner(false)
            view.hideCountryList()
        }

        view.setCountrySelectionVisible(isCountrySelectionEnabled())

        view.showCountryName(getPayeeUIModel().country?.label ?: "")

        view.showAllowedCountryCodes(countryCodes)
        view.setCountryListVisible(true)
    }
    // endregion

    // region error
    private fun handleGenericError(error: Throwable) {
        // Hides the loader and records an analytics event tagged with the error type before
        // handing the error to the view.
        view.hideLoading()
        tagManager.trackEvent(
            "virements_application_Pageload_erreurserveur-generique",
            "typeErreur" to error.toTagError()
        )
        view.handleError(error)
    }
    // endregion

    private fun prefillIban(hasPreFilledIban: Boolean) {
        if (hasPreFilledIban) {
            // The score is read synchronously from the source, not through a subscription.
            val ibanScore = payeeCreationUseCase.ibanScoreSource().getIbanScore()

            view.showIbanScore(ibanScore)
            view.checkIfIbanIsValid(R.string.j2, true)

            // Update iban and names automatically
            onIbanChanged(ibanScore.iban)
            onNameChanged(ibanScore.ownerLabel)
        }
    }

    private fun refreshButtonState() {
        // Every edit handler and country selection ends here, keeping the button in step with
        // isFormValid.
        view.setButtonEnabled(isFormValid())
    }

    /**
     * Null when no country has been set yet.
     */
    override fun getSelectedCountryCode(): String? = getPayeeUIModel().country?.code
}
