package fr.lantabex.pulsar.accounts.domain.usecase

/**
 * A screen of the recategorisation flow: the suggestions, the parent categories, the children of
 * one parent, or the end of the flow.
 */
sealed class CategorizationStep
