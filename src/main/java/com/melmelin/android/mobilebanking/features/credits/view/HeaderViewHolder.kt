/*
 * View holder for a section header row, holding the TextView found by the HeaderItem id in the
 * row's layout.
 */
package com.melmelin.android.mobilebanking.features.credits.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

class HeaderViewHolder constructor(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val headerText: TextView = rootView.findViewById(R.id.HeaderItem)
}
