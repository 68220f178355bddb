/*
 * Drives a form for adding a payee by phone number. The setters store the contact and phone, then
 * push a NewPayeeContent state whose canValidate is true only when both values are non-empty.
 * Validating shows a loading state and signs a wallet JWT. It trades that JWT for an access token,
 * then queries the contact list with the hashed phone. The first returned indicator decides the
 * outcome: if it is eligible, the beneficiary is stored on the shared use case and EpiEligible is
 * emitted; otherwise EpiIneligible is emitted with a message.
 */
package fr.lantabex.pulsar.transfer.ui.epinewpayee

import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreditorDebtorIdTypeEnum
import fr.lantabex.pulsar.sdk.authentication.datasource.EpiServiceCaller
import fr.lantabex.pulsar.sdk.authentication.datasource.request.EpiProxy
import fr.lantabex.pulsar.sdk.authentication.datasource.request.ProxyHash
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resString
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.cryptography.EpiCryptoManager
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import kotlinx.coroutines.rx3.await

class EpiNewPayeeViewModel constructor(
    dispatcherProvider: DispatcherProvider,
    private val epiServiceCaller: EpiServiceCaller,
    private val epiCryptoManager: EpiCryptoManager,
    private val transferCreationUseCase: TransferCreationUseCase
) : BaseViewModel<State, EpiNewPayeeEffect>(dispatcherProvider, Empty) {

    /**
     * Both fields start null and change only through the setters; they are read when checking
     * validity and when building the beneficiary.
     */
    private var contact: String? = null
    private var phone: String? = null

    /**
     * Null and "" both count as missing, so calling setContact("") after a valid entry disables
     * validation again.
     */
    private fun hasContactAndPhone(): Boolean = !contact.isNullOrEmpty() && !phone.isNullOrEmpty()

    private fun createTransfer() {
        // The phone fills both product and reference. A null field becomes an empty string through
        // orEmpty.
        transferCreationUseCase.setBeneficiaryAccount(
            TransferAccount(
                product = phone.orEmpty(),
                reference = phone.orEmpty(),
                type = IdType(TransferCreditorDebtorIdTypeEnum.PHONE_NUMBER.code, ""),
                ownerLabel = contact.orEmpty()
            )
        )
    }

    /**
     * Each edit rebuilds the state with isLoading set to false.
     */
    private fun shouldAllowFormValidation() {
        launch {
            updateState(
                EpiNewPayeeState.NewPayeeContent(
                    canValidate = hasContactAndPhone(),
                    isLoading = false
                )
            )
        }
    }

    fun setContact(contact: String) {
        this.contact = contact
        // The assignment happens first so that hasContactAndPhone sees the new value.
        shouldAllowFormValidation()
    }

    fun setPhone(phone: String) {
        this.phone = phone
        shouldAllowFormValidation()
    }

    fun onFormValidated() {
        // The loading state is pushed before any network work; canValidate is still computed from
        // the current fields.
        launch {
            updateState(
                EpiNewPayeeState.NewPayeeContent(
                    canValidate = hasContactAndPhone(),
                    isLoading = true
                )
            )
            // The token response's oauthToken feeds the contact lookup through flatMap, and await
            // suspends until the chained call finishes.
            val walletJwt = epiCryptoManager.createWalletJwt()
            epiServiceCaller.requestAccessToken(walletJwt)
                .flatMap { accessToken ->
                    epiServiceCaller.fetchEpiContactList(
                        accessToken.oauthToken.orEmpty(),
                        EpiProxy(listOf(ProxyHash(epiCryptoManager.hashPhoneNumber(phone.orEmpty()))))
                    )
                }.await()
                .indicators
                ?.firstOrNull()
                .let {
                // A null indicator list, an empty list, or an eligible value of null or false all
                // take this branch, because only true passes.
                if (it?.eligible != true) {
                    emitEffect(
                        EpiNewPayeeEffect.EpiIneligible(
                            MessageOptions(
                                resString(R.string.epi_ineligible_title),
                                resString(R.string.epi_ineligible_message),
                                emptyString()
                            )
                        )
                    )
                } else {
                    // The beneficiary is set before EpiEligible is emitted, so whatever reacts to
                    // the effect finds the account already on the use case.
                    createTransfer()
                    emitEffect(EpiNewPayeeEffect.EpiEligible)
                }
            }
        }
    }
}
