/*
 * Holds the four text views of one account row, looking each one up once by id in the row layout,
 * so that binding code can set text and colour without repeated view lookups.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R

class ItemViewHolder internal constructor(private val rootView: View) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * Each lookup runs once, when the holder is built. The layout must contain all four ids, or
     * the property is null and the first use fails.
     */
    val titulaireView: TextView = rootView.findViewById(R.id.titulaire_rice)
    val cptTypeView: TextView = rootView.findViewById(R.id.cpt_type_rice)
    val soldeView: TextView = rootView.findViewById(R.id.solde_rice)
    val numCptView: TextView = rootView.findViewById(R.id.num_cpt_rice)

}
