/*
 * Binds one ContactUpdateEntry into the settings_contact_list_item row. The initials and full name
 * are built from the first and last names. The identifier is shown as formatted text and also
 * given a separate accessibility description. A tap on the row hands the bound entry to the
 * owner's callback.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import android.annotation.SuppressLint
import android.widget.TextView
import fr.lantabex.pulsar.sdk.ui.utils.text.formatIdentifier
import fr.lantabex.pulsar.sdk.ui.utils.text.getFullName
import fr.lantabex.pulsar.sdk.ui.utils.text.getInitials
import fr.lantabex.pulsar.sdk.ui.utils.text.identifierAccessibilityArgs
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ContactAdapter(model: ContactUpdateEntry, private val callback: (settingEntry: SettingEntry) -> Unit) : ItemAdapter<ContactUpdateEntry>(model, R.layout.settings_contact_list_item) {
    /**
     * Lint cannot count the arguments spread from an array into getString below, so its
     * format-match check is silenced for this binding.
     */
    @SuppressLint("StringFormatMatches")
    override fun BaseViewHolder.onBindViewHolder() {
        with(itemView) {
            findViewById<TextView>(R.id.userInitials).text = getInitials(model.firstName, model.lastName)
            findViewById<TextView>(R.id.name).text = getFullName(model.firstName, model.lastName)
            val identifier = findViewById<TextView>(R.id.identifier)
            identifier.text = identifier.context.getString(R.string.settings_contact_identifier, formatIdentifier(model.identifier))
            identifier.contentDescription = identifier.context.getString(R.string.settings_accessibility_contact_identifier, *identifierAccessibilityArgs(model.identifier))
            // This is a plain listener, so each tap reaches the callback, with the entry passed as
            // its SettingEntry supertype.
            setOnClickListener { callback(model) }
        }
    }
}
