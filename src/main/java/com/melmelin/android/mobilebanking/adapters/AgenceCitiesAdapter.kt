/*
 * List adapter that shows each SearchCity as one row reading "name (zip)" and passes a tap on a
 * row to the OnCityClickListener given at construction. Rows reuse convertView when the list
 * supplies one, and inflate the item layout otherwise.
 */
package com.melmelin.android.mobilebanking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.SearchCity

class AgenceCitiesAdapter (private val cities: ArrayList<SearchCity>, val listener: OnCityClickListener) : BaseAdapter() {

    override fun getCount(): Int = cities.size
    override fun getItem(position: Int): Any = cities[position]
    override fun getItemId(position: Int): Long = cities[position].cityId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.agence_city_item, parent, false)
        // The listener is set again on every call because a recycled view may have shown another
        // position before.
        v.setOnClickListener { listener.onCityClick(cities[position])}
        val cityName = v.findViewById<TextView>(com.caisse.epargne.R.id.cityName)
        val city = cities[position]
        cityName.text = city.name+" ("+city.zip+")"
        return v
    }
}
