/*
 * A CategorizationStep singleton with no data, shared by all uses.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

object CloseStep : CategorizationStep()
