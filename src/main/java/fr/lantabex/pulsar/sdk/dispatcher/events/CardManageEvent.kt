package fr.lantabex.pulsar.sdk.dispatcher.events

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.dispatcher.Event

/**
 * Asks the cards module for the fragment that manages the card [recId].
 */
class CardManageEvent(val recId: String, val callback: (Fragment) -> Unit) : Event
