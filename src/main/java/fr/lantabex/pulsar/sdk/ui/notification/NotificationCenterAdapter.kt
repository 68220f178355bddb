/*
 * Fills one notification-centre row from its model: the title weight shows whether the
 * notification was read, and a tap hands the model back to the caller's onClick.
 */
package fr.lantabex.pulsar.sdk.ui.notification

import android.graphics.Typeface
import android.widget.TextView
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationMessageState
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A notification row: its title (bold until read) and date; a tap opens it.
 */
class NotificationCenterAdapter(
    model: NotificationCenterMessageUiModel,
    private val onClick: (NotificationCenterMessageUiModel) -> Unit
) : ItemAdapter<NotificationCenterMessageUiModel>(model, R.layout.notification_center_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.notificationTitle).apply {
            text = model.title
            // Every state other than READ is shown bold, so any new unread-like state is bold too.
            setTypeface(null, if (model.state == NotificationMessageState.READ) Typeface.NORMAL else Typeface.BOLD)
        }
        findViewById<TextView>(R.id.notificationDate).text = model.date
        // The listener is set again on each bind, so it sends the model of this binding.
        view.setOnClickListener { onClick(model) }
    }
}
