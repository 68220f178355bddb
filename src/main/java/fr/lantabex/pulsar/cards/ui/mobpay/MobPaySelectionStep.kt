/*
 * Step between the Eula step and phone confirmation in the router's order.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class MobPaySelectionStep : MobPayWorkflow()
