/*
 * A data-free CategorizationStep declared as a single shared object.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

object SuggestionsStep: CategorizationStep()
