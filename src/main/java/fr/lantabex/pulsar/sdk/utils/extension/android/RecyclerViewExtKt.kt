/*
 * Adds a divider decoration built from the RecyclerView's own context; each call appends another
 * one.
 */
package fr.lantabex.pulsar.sdk.utils.extension.android

import androidx.recyclerview.widget.RecyclerView

import fr.lantabex.pulsar.ui.recyclerview.DefaultDividerItemDecoration

/**
 * Apply the [DefaultDividerItemDecoration] to the [RecyclerView]
 */
fun RecyclerView.addDefaultItemDecoration() {
    addItemDecoration(DefaultDividerItemDecoration(context))
}
