/*
 * Events the use case emits; NextStep makes the presenter advance the router one step.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

sealed class MobPayAction {
    class NextStep : MobPayAction()
}
