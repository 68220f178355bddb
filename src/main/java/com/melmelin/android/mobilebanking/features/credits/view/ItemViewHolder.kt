/*
 * Holds the four text views of one credit row, looked up once by id when the holder is built, so
 * binding code can set their text without searching the row layout again.
 */
package com.melmelin.android.mobilebanking.features.credits.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmelin.android.mobilebanking.R

class ItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    val creditLabel: TextView = rootView.findViewById(R.id.libelleCredit) as TextView

    val creditAmount: TextView = rootView.findViewById(R.id.montantCredit) as TextView

    val contractName: TextView = rootView.findViewById(R.id.nomContrat) as TextView

    val contractNumber: TextView = rootView.findViewById(R.id.numeroContrat) as TextView

}
