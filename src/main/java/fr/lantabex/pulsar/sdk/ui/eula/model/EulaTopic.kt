/*
 * One titled section of the terms, shown as one list item.
 */
package fr.lantabex.pulsar.sdk.ui.eula.model

data class EulaTopic(val title: String, val content: String)
