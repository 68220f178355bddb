/*
 * Binds the two kinds of picture slot into one-label rows. The add slot shows a fixed prompt, and
 * a picked picture shows its removal label. A tap hands off to the callback given at construction.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.adapter

import android.widget.TextView
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/** A free picture slot: tapping it runs [onAddPictureAction]. */
class ReportBugAddPictureAdapter(private val onAddPictureAction: () -> Unit) :
    ItemAdapter<ReportBugPictureAdd>(ReportBugPictureAdd, fr.lantabex.pulsar.ui.R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = findViewById<TextView>(fr.lantabex.pulsar.ui.R.id.label).run {
        setText(R.string.report_bug_add_picture)
        setOnClickListener { onAddPictureAction() }
    }
}

/** A picked picture: its name; tapping it runs [onDeletePictureAction] to take it out. */
class ReportBugPictureAdapter(picture: ReportBugPicture, private val onDeletePictureAction: (ReportBugPicture) -> Unit) :
    ItemAdapter<ReportBugPicture>(picture, fr.lantabex.pulsar.ui.R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = findViewById<TextView>(fr.lantabex.pulsar.ui.R.id.label).run {
        // The label embeds the URI's last path segment, or empty text when the URI has none.
        text = context.getString(R.string.report_bug_remove_picture, model.uri.lastPathSegment.orEmpty())
        // The bound model is passed back so the caller knows which picture to remove.
        setOnClickListener { onDeletePictureAction(model) }
    }
}
