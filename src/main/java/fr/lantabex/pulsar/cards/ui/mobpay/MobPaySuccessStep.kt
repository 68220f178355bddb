/*
 * Reached once the phone is confirmed; advancing from it ends the workflow with a carousel reload.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class MobPaySuccessStep : MobPayWorkflow()
