package fr.lantabex.pulsar.accounts.provider

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.usecase.AccountListUseCase
import fr.lantabex.pulsar.accounts.ui.controller.AccountNavigationHelper
import fr.lantabex.pulsar.sdk.dispatcher.Event
import fr.lantabex.pulsar.sdk.dispatcher.EventHandler
import fr.lantabex.pulsar.sdk.dispatcher.HandlerRegister
import fr.lantabex.pulsar.sdk.dispatcher.Provider
import fr.lantabex.pulsar.sdk.dispatcher.createHandlerRegister
import fr.lantabex.pulsar.sdk.dispatcher.events.AccountTileEvent

internal data class AccountProvider(
    val accountListUseCase: AccountListUseCase
) : Provider {

    override fun register(): HandlerRegister = createHandlerRegister {
        val handler: (AccountTileEvent) -> Unit = { event ->
            event.callback(
                accountListUseCase.getAccountByCardId(
                    event.cardId
                ).map {
                    it.makeAccountInfos()
                }
            )
        }
        // The unchecked cast works only while this key receives AccountTileEvent instances; any
        // other event type would throw ClassCastException when the handler runs.
        // Register handler for AccountTileEvent
        @Suppress("UNCHECKED_CAST")
        handlers[AccountTileEvent::class.java] = handler as EventHandler<Event>
    }

    /**
     * The transfer id is looked up when the navigation lambda runs, not when the infos are built.
     */
    private fun Account.makeAccountInfos() = AccountTileEvent.AccountInfos(
        ownerName,
        label,
        reference,
        { activity ->
            pfmId?.let {
                // Without a pfmId the action does nothing.
                AccountNavigationHelper.navigateToAccount(
                    activity,
                    AccountSource(
                        accountId = it,
                        transferAccountId = accountListUseCase.getAccountTransferId(this)
                    )
                )
            }
        }
    )
}
