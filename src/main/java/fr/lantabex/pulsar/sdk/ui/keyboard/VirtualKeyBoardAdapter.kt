/*
 * Backs a numeric keypad grid in which each cell shows one key string and reports it to onClick
 * when tapped. The secondary constructor builds the keys from the ten digits, either in order or
 * shuffled.
 */
package fr.lantabex.pulsar.sdk.ui.keyboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate

internal class VirtualKeyBoardAdapter(
    val keyList: List<String>,
    val onClick: (String) -> Unit
) : RecyclerView.Adapter<VirtualKeyBoardAdapter.VirtualKeyBoardViewHolder>() {

    /**
     * shuffled() returns a new list, so the shared defaultKeys keeps its order.
     */
    constructor(shuffle: Boolean, onClick: (String) -> Unit) : this(
        if (shuffle) defaultKeys.shuffled()
        else defaultKeys,
        onClick
    )

    companion object {

        val defaultKeys = listOf(
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
        )
    }

    override fun onBindViewHolder(holder: VirtualKeyBoardViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = keyList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VirtualKeyBoardViewHolder {
        return VirtualKeyBoardViewHolder(parent.inflate(R.layout.list_item_virtual_keyboard, false))
    }

    inner class VirtualKeyBoardViewHolder(
        itemView: View
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once per holder and reused on every rebind.
         */
        private val keyView: TextView = itemView.findViewById(R.id.virtualPasswordKeyboardKey)

        fun bind(position: Int) {
            keyView.text = keyList[position]
            keyView.setOnClickListener {
                // Passes the displayed text, which is the keyList entry set just above.
                onClick(keyView.text.toString())
            }
        }
    }

}
