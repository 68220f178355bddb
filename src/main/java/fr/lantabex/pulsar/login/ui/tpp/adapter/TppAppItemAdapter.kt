/*
 * Binds a TppApp to a chooser row, setting its icon and label, with the whole row calling onClick.
 */
package fr.lantabex.pulsar.login.ui.tpp.adapter

import android.widget.ImageView
import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A row of the application chooser; a tap runs [onClick].
 */
class TppAppItemAdapter(app: TppApp, private val onClick: () -> Unit) : ItemAdapter<TppApp>(app, R.layout.login_tpp_app_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<ImageView>(R.id.tppAppIcon).setImageDrawable(model.icon)
        findViewById<TextView>(R.id.tppAppLabel).text = model.label
        // The callback takes no argument, so each adapter must be built with the action for its
        // own app.
        itemView.setOnClickListener { onClick() }
    }
}
