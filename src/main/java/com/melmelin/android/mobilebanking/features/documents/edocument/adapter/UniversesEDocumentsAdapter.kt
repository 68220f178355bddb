/*
 * Adapter showing theme labels (liblThm). The row at selectedPosition is drawn black and every
 * other row grey. clickListener and selectedPosition live in the companion object, so all
 * instances of this adapter share them and they outlive any one list. A tap only reports
 * layoutPosition to clickListener. The adapter does not update selectedPosition or redraw itself.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC

class UniversesEDocumentsAdapter(private val mUniversesList: List<ThemePDC>) :
    RecyclerView.Adapter<UniversesEDocumentsAdapter.DataObjectHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataObjectHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.edoc_list_item_sujet, parent, false)
        return DataObjectHolder(view)
    }

    override fun onBindViewHolder(holder: DataObjectHolder, position: Int) {
        holder.title.text = mUniversesList[position].liblThm
        // For example, with selectedPosition 2, row 2 is black and rows 0, 1 and 3 are grey; after
        // selectedPosition changes, the rows must be rebound to update their colours.
        if (position == selectedPosition)
            holder.title.setTextColor(Color.parseColor("#000000"))
        else
            holder.title.setTextColor(Color.parseColor("#909090"))

    }

    override fun getItemCount(): Int {
        return mUniversesList.size
    }

    class DataObjectHolder(itemView: View) : View.OnClickListener, RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById<View>(R.id.item_list_view_text_view) as TextView

        override fun onClick(v: View) {
            // Taps are ignored while no listener is registered.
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
         * Starts at 0, so the first theme is highlighted until it is changed.
         */
        var selectedPosition = 0
    }

    interface MyClickListener {
        fun onItemClick(position: Int, v: View)
    }


}
