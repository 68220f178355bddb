package fr.lantabex.pulsar.contactred.ui.msi.main.adapter

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiMessageListViewBinding
import fr.lantabex.pulsar.contactred.domain.model.list.MsiMessage
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ListMsiAdapter(
    model: MsiMessage,
    private val isInboxMessage: Boolean,
    private val onMessageClicked: (messageId: String?) -> Unit
) : ItemAdapter<MsiMessage>(
    model = model,
    layout = R.layout.msi_message_list_view
) {
    /**
     * Every bind sets the visibility and text style of each row, because recycled rows keep the
     * state of the message shown before.
     */
    override fun BaseViewHolder.onBindViewHolder() {
        val binding = MsiMessageListViewBinding.bind(itemView)
        with(binding) {
            itemView.setOnClickListener { onMessageItemClick() }

            with(model) {
                // Messages whose id equals NO_ACK_EXPECTED keep their row, but its content layout
                // is collapsed.
                val isMessageDetailsEnabled = messageId != NO_ACK_EXPECTED
                if (isMessageDetailsEnabled) {
                    content.isVisible = true
                    binding.subject.text = fromName
                    binding.date.text = subject
                    sender.text = date?.format(DateFormatter.listDateFormatter)
                    icon.isInvisible = !haveAttachments

                    // Only inbox messages can show as unread. Sent messages always use the read
                    // style, whatever isRead holds.
                    val readableAndUnread = !isRead && isInboxMessage
                    avatar.isGone = !readableAndUnread
                    when {
                        readableAndUnread -> TextViewCompat.setTextAppearance(
                            binding.subject,
                            R.style.MsiMessageUnread
                        )

                        else -> TextViewCompat.setTextAppearance(
                            binding.subject,
                            R.style.MsiMessageRead
                        )
                    }
                } else {
                    content.isGone = true
                }
            }
        }
    }

    /**
     * The row switches to the read style at once, so the click shows feedback before any new data
     * comes back.
     */
    private fun MsiMessageListViewBinding.onMessageItemClick() {
        avatar.isGone = true
        TextViewCompat.setTextAppearance(subject, R.style.MsiMessageRead)
        onMessageClicked.invoke(model.messageId)
    }

    companion object {
        private const val NO_ACK_EXPECTED = "99999999"
    }
}
