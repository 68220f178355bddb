/*
 * Singleton CategorizationStep holding no data; one shared instance everywhere.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

object ParentStep: CategorizationStep()
