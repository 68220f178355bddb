/*
 * Adapter showing a list of years as text. The row at selectedPosition is drawn black and every
 * other row in a lighter grey. Its companion object is separate from the theme adapter's, so the
 * year selection and its listener are independent of the theme selection. As with themes, a tap
 * only reports layoutPosition; updating selectedPosition and rebinding the rows are left to the
 * listener's owner.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R

internal class YearsEDocumentsAdapter(private val mYearsList: ArrayList<Int>) :
    RecyclerView.Adapter<YearsEDocumentsAdapter.DataObjectHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataObjectHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.edoc_list_item_annee, parent, false)
        return DataObjectHolder(view)
    }

    override fun onBindViewHolder(holder: DataObjectHolder, position: Int) {
        // Each Int is shown through toString, with no extra formatting.
        holder.title.text = mYearsList[position].toString()
        if (position == selectedPosition)
            holder.title.setTextColor(Color.parseColor("#000000"))
        else
            holder.title.setTextColor(Color.parseColor("#b0b0b0"))

    }

    override fun getItemCount(): Int {
        return mYearsList.size
    }

    class DataObjectHolder(itemView: View) : View.OnClickListener, RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById<View>(R.id.item_list_view_text_view) as TextView

        override fun onClick(v: View) {
            // Does nothing when no listener is registered.
            if (clickListener != null) {
                clickListener!!.onItemClick(layoutPosition, v)
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }



    companion object{
        var clickListener: MyClickListener? = null
        /**
         * Shared by all instances of this adapter and starts at 0, so the first year is
         * highlighted by default.
         */
        var selectedPosition = 0
    }

    interface MyClickListener {
        fun onItemClick(position: Int, v: View)
    }


}
