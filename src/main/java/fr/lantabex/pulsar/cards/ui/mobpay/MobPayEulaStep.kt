/*
 * Step reached after onboarding; the router goes on to card selection from it.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class MobPayEulaStep : MobPayWorkflow()
