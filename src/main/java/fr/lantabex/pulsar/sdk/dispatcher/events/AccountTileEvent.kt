package fr.lantabex.pulsar.sdk.dispatcher.events

import android.app.Activity
import fr.lantabex.pulsar.sdk.dispatcher.Event
import io.reactivex.Single

/**
 * Asks the accounts module for the account a card debits; [callback] gets the pending answer.
 */
class AccountTileEvent(val cardId: String, val callback: (Single<AccountInfos>) -> Unit) : Event {

    /**
     * What the account tile shows, and the action that opens the account.
     */
    class AccountInfos(
        val ownerName: String?,
        val label: String?,
        val reference: String?,
        val navigate: (Activity) -> Unit
    )
}
