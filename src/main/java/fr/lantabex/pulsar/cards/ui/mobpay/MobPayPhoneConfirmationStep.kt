/*
 * Step after selection; advancing from it leads to success or phone change.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class MobPayPhoneConfirmationStep : MobPayWorkflow()
