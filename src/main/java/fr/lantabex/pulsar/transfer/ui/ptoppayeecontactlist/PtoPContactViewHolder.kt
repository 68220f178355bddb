/*
 * Holds one contact row's container, name and photo views. It looks them up once by id when the
 * holder is created, so the adapter's binding reuses them for every contact.
 */
package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import fr.lantabex.pulsar.transfer.R

open class PtoPContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val contactName: TextView = itemView.findViewById(R.id.contactName)
    val contactPhoto: ImageView = itemView.findViewById(R.id.contactPhoto)

}
