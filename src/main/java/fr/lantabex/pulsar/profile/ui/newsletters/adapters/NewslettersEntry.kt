package fr.lantabex.pulsar.profile.ui.newsletters.adapters

/**
 * A row of the newsletters screen, as its contract hands the rows to the view. Written from the
 * contract, which names the type only: the kinds of row (and what each carries) come with the
 * screen's adapters, which no file holds yet.
 */
sealed class NewslettersEntry
