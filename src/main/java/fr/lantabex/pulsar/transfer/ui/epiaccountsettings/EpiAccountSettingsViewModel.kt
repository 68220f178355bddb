/*
 * Builds the list shown on the Epi account settings screen and drives enrollment, pushing Loading,
 * Result, Error, Success or GenericError states through BaseViewModel. start loads the user's
 * email and phone and one account, stores that account in the use case's selectedAccount, then
 * emits the entry list. refreshData rebuilds the same list from fresh contact data and the stored
 * selectedAccount, so the account row is blank unless start, or other code, set it first.
 * generateKey enrolls and saves the response unless the use case already reports a crypto error.
 */
package fr.lantabex.pulsar.transfer.ui.epiaccountsettings

import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.usecase.EpiEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.ActionType
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.EpiAccountSettingsEntry
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.EpiAccountSettingsState
import kotlinx.coroutines.rx3.await

class EpiAccountSettingsViewModel(
    dispatcherProvider: DispatcherProvider,
    private val epiEnrollmentUseCase: EpiEnrollmentUseCase
) : BaseViewModel<State, Effect>(dispatcherProvider, EpiAccountSettingsState.Loading) {

    /**
     * isWithAdhesion picks the account source: false uses the accounts that carry an IBAN as they
     * are, true converts the first transfer account with TransferAccount.fromAccount.
     */
    fun start(isWithAdhesion: Boolean) {

        launchWithError(
            {
                // The pair's first value fills the email row and its second the phone row below.
                val userInfos = epiEnrollmentUseCase.getUserEmailAndPhone().await()

                // An empty list from either source gives a null account, which later renders as
                // empty label, IBAN and amount.
                val account: TransferAccount? = if (!isWithAdhesion) {
                    epiEnrollmentUseCase.getAccountsWithIban()
                        .await()
                        .firstOrNull()

                } else {
                    epiEnrollmentUseCase.getTransferAccounts()
                        .await()
                        .firstOrNull()?.let(TransferAccount::fromAccount)
                }

                // Stored on the shared use case so refreshData can redraw the account row without
                // fetching accounts again.
                epiEnrollmentUseCase.selectedAccount = account

                // Entry order sets the screen layout: title, description, phone, email, account
                // description, then the account row that opens the account list.
                updateState(
                    EpiAccountSettingsState.Result(
                        listOf(
                            EpiAccountSettingsEntry.LabelTitle(stringFactory(R.string.epi_account_settings_title)),
                            EpiAccountSettingsEntry.LabelText(
                                stringFactory(R.string.epi_account_settings_description)
                            ),
                            EpiAccountSettingsEntry.EditInfoItem(
                                label = R.string.epi_account_settings_phone,
                                value = userInfos.second.toStringFactory(),
                                ActionType.GO_TO_EDIT_PHONE
                            ),
                            EpiAccountSettingsEntry.EditInfoItem(
                                label = R.string.epi_account_settings_email,
                                value = userInfos.first.toStringFactory(),
                                ActionType.GO_TO_EDIT_EMAIL
                            ),
                            EpiAccountSettingsEntry.LabelText(text = stringFactory(R.string.epi_account_settings_account_description)),
                            EpiAccountSettingsEntry.TransferAccountInfo(
                                label = account?.label ?: "",
                                iban = account?.iban ?: "",
                                amount = account?.amount?.formatted() ?: "",
                                actionType = ActionType.GO_TO_ACCOUNTS
                            )
                        )
                    )
                )

            },
            {
                // Any failure in the awaits above lands here; if it happens before the account is
                // stored, selectedAccount keeps its previous value.
                updateState(GenericError(it))
            })
    }

    fun generateKey() {
        launchWithError(
            {
                // A pending crypto error is shown as an Error with its message; the enrollment
                // branch runs when cryptoError is null.
                epiEnrollmentUseCase.cryptoError?.run {
                    updateState(EpiAccountSettingsState.Error(this.message))
                } ?: run {
                    val adhesionResponse = epiEnrollmentUseCase.enrollEpi().await()

                    // The response is saved before Success is emitted, so the screen reacts only
                    // after the adhesion is persisted.
                    epiEnrollmentUseCase.saveAdhesion(adhesionResponse)

                    updateState(EpiAccountSettingsState.Success)
                }
            },
            {
                // Enrollment or save failures surface the exception message as a screen Error
                // rather than the GenericError used when loading.
                updateState(EpiAccountSettingsState.Error(it.message))
            })
    }

    fun refreshData() {
        launchWithError({
            // Loading is emitted explicitly here because, unlike the first start, the state may
            // already hold a Result.
            updateState(EpiAccountSettingsState.Loading)
            // Only contact details are refetched; the account comes from selectedAccount.
            val userInfos = epiEnrollmentUseCase.getUserEmailAndPhone().await()

            updateState(
                EpiAccountSettingsState.Result(
                    listOf(
                        EpiAccountSettingsEntry.LabelTitle(stringFactory(R.string.epi_account_settings_title)),
                        EpiAccountSettingsEntry.LabelText(
                            stringFactory(R.string.epi_account_settings_description)
                        ),
                        EpiAccountSettingsEntry.EditInfoItem(
                            label = R.string.epi_account_settings_phone,
                            value = userInfos.second.toStringFactory(),
                            ActionType.GO_TO_EDIT_PHONE
                        ),
                        EpiAccountSettingsEntry.EditInfoItem(
                            label = R.string.epi_account_settings_email,
                            value = userInfos.first.toStringFactory(),
                            ActionType.GO_TO_EDIT_EMAIL
                        ),
                        EpiAccountSettingsEntry.LabelText(text = stringFactory(R.string.epi_account_settings_account_description)),
                        EpiAccountSettingsEntry.TransferAccountInfo(
                            label = epiEnrollmentUseCase.selectedAccount?.label ?: "",
                            iban = epiEnrollmentUseCase.selectedAccount?.iban ?: "",
                            amount = epiEnrollmentUseCase.selectedAccount?.amount?.formatted() ?: "",
                            actionType = ActionType.GO_TO_ACCOUNTS
                        )
                    )
                )
            )
        }, {
            // Matches start: any failure while reloading contact details becomes a GenericError.
            updateState(GenericError(it))
        })
    }
}
