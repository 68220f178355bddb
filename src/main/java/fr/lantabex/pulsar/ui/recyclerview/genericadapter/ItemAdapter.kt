package fr.lantabex.pulsar.ui.recyclerview.genericadapter

import androidx.annotation.LayoutRes

/**
 * One row of a [GenericRecyclerViewAdapter]: its [model] and the [layout] it is shown with. Rows
 * with the same layout share their holders.
 */
abstract class ItemAdapter<T>(val model: T, @LayoutRes val layout: Int) {

    /**
     * Shows [model] in this holder's views.
     */
    abstract fun BaseViewHolder.onBindViewHolder()
}
