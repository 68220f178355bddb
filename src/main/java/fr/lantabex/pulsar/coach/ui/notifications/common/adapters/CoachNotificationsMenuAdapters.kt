/*
 * Binds the coach notifications rows to list item layouts: a section title, a notification row and
 * a blank loading row. Each adapter reads its model's strings with interpret on the item's
 * context. Only the notification row reacts to taps, handing its enum id to the callback its
 * creator passes in.
 */
package fr.lantabex.pulsar.coach.ui.notifications.common.adapters

import android.widget.TextView
import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationIdEnum
import fr.lantabex.pulsar.coach.ui.notifications.main.adapters.CoachNotificationsMainMenuEntry
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A section title of the coach notifications.
 */
class CoachNotificationsMenuTitleAdapter(model: CoachNotificationsMainMenuEntry.SectionTitleItem) :
    ItemAdapter<CoachNotificationsMainMenuEntry.SectionTitleItem>(model, R.layout.list_item_section) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.title).text = model.title.interpret(context)
    }
}

/**
 * A notification: its title, and its description with whether it is on; a click hands its id on.
 */
class CoachNotificationsMenuTitleDescriptionDefaultAdapter(
    model: CoachNotificationsMainMenuEntry.NotificationsTitleDescriptionDefaultItem,
    private val onClick: (CoachNotificationIdEnum) -> Unit
) : ItemAdapter<CoachNotificationsMainMenuEntry.NotificationsTitleDescriptionDefaultItem>(model, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).text = model.title.interpret(context)
        // The on or off wording comes from string resources, picked by the model's enabled flag.
        val state = context.getString(if (model.enabled) R.string.coachnotifications_enabled else R.string.coachnotifications_disabled)
        // The description and the state share one text view, with the state on its own line.
        findViewById<TextView>(R.id.detail).text = "${model.description.interpret(context)}\n$state"
        // The listener is set again on each bind, so a reused row hands on the id of the model it
        // shows now.
        itemView.setOnDebouncedClickListener { onClick(model.notification) }
    }
}

/**
 * An empty row shown while the notifications load.
 */
class CoachNotificationsMenuTitleShimmeringAdapter(model: CoachNotificationsMainMenuEntry.NotificationsShimmering) :
    ItemAdapter<CoachNotificationsMainMenuEntry.NotificationsShimmering>(model, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        // Both texts are blanked because this layout is the same one notification rows use, and a
        // reused view could otherwise keep an earlier row's text.
        findViewById<TextView>(R.id.label).text = ""
        findViewById<TextView>(R.id.detail).text = ""
    }
}
