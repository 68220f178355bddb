/*
 * A CategorizationStep that carries a parent's name and integer id.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

data class ChildrenStep(val parentName: String, val parentId: Int): CategorizationStep()
