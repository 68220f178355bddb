/*
 * Initial step set by reset; going back from it throws.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class StartMobPayWorkflow : MobPayWorkflow()
