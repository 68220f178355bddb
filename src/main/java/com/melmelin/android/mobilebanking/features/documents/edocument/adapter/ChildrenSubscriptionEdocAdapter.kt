/*
 * Adapter for a list of children, with one switch per child. When enableSwitch is true, every
 * switch is editable and starts checked, and each toggle reports its row position to the listener.
 * When it is false, the switches are locked and mirror each child's etatSouscription. The adapter
 * never changes childrenList itself.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.features.documents.edocument.OnSwitchChangeListener
import com.melmelin.android.mobilebanking.features.documents.edocument.model.SubscriberEdocumentModel

/**
 * enableSwitch is mutable, but a new value only reaches rows that are bound after the change.
 */
class ChildrenSubscriptionEdocAdapter(private val childrenList: List<SubscriberEdocumentModel>, val listener: OnSwitchChangeListener, var enableSwitch: Boolean = true)
    : RecyclerView.Adapter<ChildrenSubscriptionEdocAdapter.DataObjectHolder>() {


    class DataObjectHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = childrenList.size


    override fun onBindViewHolder(holder: DataObjectHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.childName).text = childrenList[position].fullName
        holder.itemView.findViewById<SwitchCompat>(R.id.childSwitch).isEnabled = enableSwitch
        if (enableSwitch) {
            // The old listener is removed before isChecked is forced, so a recycled view does not
            // report the forced state for a row it showed earlier.
            holder.itemView.findViewById<SwitchCompat>(R.id.childSwitch).setOnCheckedChangeListener(null)
            // Editable rows always start on, whatever the child's current etatSouscription is.
            holder.itemView.findViewById<SwitchCompat>(R.id.childSwitch).isChecked = true
            // The position is captured at bind time and reported together with the new state.
            holder.itemView.findViewById<SwitchCompat>(R.id.childSwitch).setOnCheckedChangeListener { _, isChecked ->
                listener.onSwitchChanged(position, isChecked)
            }
        }
        else {
            // Only the exact string "Active" shows as on; any other value, or null, shows as off.
            holder.itemView.findViewById<SwitchCompat>(R.id.childSwitch).isChecked = childrenList[position].etatSouscription == "Active"
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataObjectHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.edocs_child_subscription_item, parent, false)
        return DataObjectHolder(view)
    }

}
