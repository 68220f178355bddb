/*
 * First step after start; the router creates it for the NOT_ENROLLED entry point.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class MobPayOnboardingStep : MobPayWorkflow()
