/*
 * Sealed base of all steps, so the router's and presenter's when expressions cover every subtype
 * without an else branch.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

sealed class MobPayWorkflow
