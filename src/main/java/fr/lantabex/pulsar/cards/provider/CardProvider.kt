/*
 * Registers a handler for CardManageEvent that answers with a new card management fragment built
 * from the event's recId.
 */
package fr.lantabex.pulsar.cards.provider

import fr.lantabex.pulsar.cards.ui.manage.CardManageFragment
import fr.lantabex.pulsar.sdk.dispatcher.Event
import fr.lantabex.pulsar.sdk.dispatcher.EventHandler
import fr.lantabex.pulsar.sdk.dispatcher.HandlerRegister
import fr.lantabex.pulsar.sdk.dispatcher.Provider
import fr.lantabex.pulsar.sdk.dispatcher.createHandlerRegister
import fr.lantabex.pulsar.sdk.dispatcher.events.CardManageEvent

/**
 * The cards module's side of the event dispatcher: it hands out the screen that manages a card.
 */
class CardProvider : Provider {

    override fun register(): HandlerRegister = createHandlerRegister {
        // The fragment is handed back through the event's callback, not returned.
        val handler: (CardManageEvent) -> Unit = { event ->
            event.callback(CardManageFragment.newInstance(event.recId, false, false, false, false, event.recId, false))
        }
        // Unchecked because the map holds handlers of Event; it only works while this key receives
        // CardManageEvent instances.
        @Suppress("UNCHECKED_CAST")
        handlers[CardManageEvent::class.java] = handler as EventHandler<Event>
    }
}
