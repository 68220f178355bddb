/*
 * Adapter for a list of persons, with one subscription switch per person. A switch is on only when
 * etatSouscription is exactly "Active". Each toggle reports its row position and new state through
 * OnSwitchChangeListener. The adapter never updates personsList, so a switch and its
 * etatSouscription can differ until the data is changed and the row is bound again.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.features.documents.edocument.OnSwitchChangeListener

class PersonsSubscriptionEdocAdapter(private val personsList: List<PersonneContexteEdocument>, val listener: OnSwitchChangeListener)
    : RecyclerView.Adapter<PersonsSubscriptionEdocAdapter.DataObjectHolder>() {



    class DataObjectHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onBindViewHolder(holder: PersonsSubscriptionEdocAdapter.DataObjectHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.personName).text = personsList[position].fullName
        /**
         * The listener is detached before isChecked is set from the data, so a recycled view does
         * not report that change as a user toggle.
         */
        holder.itemView.findViewById<SwitchCompat>(R.id.personSwitch).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<SwitchCompat>(R.id.personSwitch).isChecked = (personsList[position].etatSouscription == "Active")
        /**
         * Row 0 is always enabled. Later rows unlock only while person 0 is
         * "Active", so notify the adapter after person 0 changes.
         */
        if (position > 0) {
            // For example, if person 0 is "Inactive", rows 1 and up appear but cannot be toggled.
            holder.itemView.findViewById<SwitchCompat>(R.id.personSwitch).isEnabled = personsList[0].etatSouscription == "Active"
        } else {
            holder.itemView.findViewById<SwitchCompat>(R.id.personSwitch).isEnabled = true
        }
        /**
         * The listener is attached last, after the state and enabled flag are set, so only later
         * toggles reach it. It reports the position captured at bind time.
         */
        holder.itemView.findViewById<SwitchCompat>(R.id.personSwitch).setOnCheckedChangeListener { _, isChecked ->
            listener.onSwitchChanged(position, isChecked)
        }
}


    override fun getItemCount(): Int = personsList.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonsSubscriptionEdocAdapter.DataObjectHolder
    {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.edocs_person_subscription_item, parent, false)
        return DataObjectHolder(view)
    }

}
