/*
 * Binds a list of ReferencesRelease items to rows that each show the item's toString label and a
 * switch. The switch starts from ItemMenuUtils.isFunctionVisible for the item's functionName, and
 * flipping it stores the new visibility back through ItemMenuUtils.setFunctionVisible with the
 * same context.
 */
package com.melmelin.android.mobilebanking.features.tools.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.ReferencesRelease

import fr.lantabex.pulsar.ui.widget.SafeSwitch

class TestCustomWidgetsAdapter(componentsList: List<ReferencesRelease>, context: Context) : RecyclerView.Adapter<TestCustomWidgetsAdapter.DataObjectHolder>() {
    private val components: List<ReferencesRelease>
    val context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataObjectHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.melmelin.android.mobilebanking.R.layout.atest_custom_widgets_item, parent, false)
        return DataObjectHolder(view)
    }

    override fun onBindViewHolder(holder: DataObjectHolder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(R.id.component_name)
        title.text = components[position].toString()
        val safeSwitch = holder.itemView.findViewById<SafeSwitch>(com.melmelin.android.mobilebanking.R.id.component_value)
        // The stored state is applied before this bind attaches its own listener.
        safeSwitch.setSafeChecked(ItemMenuUtils.isFunctionVisible(components[position].functionName, context))
        // The listener captures this bind's position and replaces any listener set on the recycled
        // row; both branches store isChecked as the new visibility.
        safeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                ItemMenuUtils.setFunctionVisible(components[position].functionName, true, context)
            } else {
                ItemMenuUtils.setFunctionVisible(components[position].functionName, false, context)
            }
        }
    }

    override fun getItemCount(): Int {
        return components.size
    }

    class DataObjectHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The list is kept by reference, so getItemCount follows whatever the caller's list holds.
     */
    init {
        components = componentsList
        this.context = context
    }
}
