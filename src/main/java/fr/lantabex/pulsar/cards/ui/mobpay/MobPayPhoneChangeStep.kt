/*
 * Reached when the phone is not confirmed; the router allows no step forward from it.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class MobPayPhoneChangeStep : MobPayWorkflow()
