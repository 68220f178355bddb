package fr.lantabex.pulsar.ui.recyclerview

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The platform's divider between the rows of a vertical list.
 */
class DefaultDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
