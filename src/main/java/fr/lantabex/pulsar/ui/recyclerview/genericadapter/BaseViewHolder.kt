package fr.lantabex.pulsar.ui.recyclerview.genericadapter

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of a row of a [GenericRecyclerViewAdapter]; the row's [ItemAdapter] binds it.
 */
class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val view: View get() = itemView

    val context: Context get() = itemView.context

    fun <T : View> findViewById(@IdRes id: Int): T = itemView.findViewById(id)
}
