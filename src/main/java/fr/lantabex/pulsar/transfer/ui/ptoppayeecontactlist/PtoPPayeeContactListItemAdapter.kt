/*
 * Binds one phone contact into a list row. The bind step fills in the name, shows either a
 * circular photo or text initials as the avatar, stores the contact as the row's tag and attaches
 * a click listener. The avatar helpers choose between photo and initials by whether photoUri is
 * null. A click passes the adapter's model to the callback given at construction.
 */
package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferRecyclerviewPaylibContactItemBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class PtoPPayeeContactListItemAdapter(
    contactItem: PhoneContact,
    private val onClickAction: (PhoneContact) -> Unit
) : ItemAdapter<PhoneContact>(contactItem, R.layout.transfer_recyclerview_paylib_contact_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        val item = model
        val itemAdapterBinding = TransferRecyclerviewPaylibContactItemBinding.bind(itemView)
        val context = itemAdapterBinding.contactName.context
        itemAdapterBinding.contactName.text = item.name
        bindContactAvatar(item, context, itemAdapterBinding.contactPhoto, itemAdapterBinding.contactInitials)
        itemAdapterBinding.contactLayout.tag = item
        itemAdapterBinding.contactLayout.setOnClickListener(::handleClick)
    }

    /**
     * The clicked view is ignored, so the callback always gets this adapter's model rather than
     * the view's tag.
     */
    private fun handleClick(view: View?) = onClickAction.invoke(model)

    private var contact: PhoneContact = contactItem

    private fun bindContactAvatar(contact: PhoneContact, context: Context, holderContactPhoto: ImageView, holderContactInitials: TextView) {
        if (contact.photoUri != null) loadRoundedPhoto(context, contact, holderContactPhoto)
        else bindContactInitials(contact, holderContactInitials)

        // Both visibilities are set on every bind, so exactly one avatar view shows and a reused
        // row does not keep the previous contact's avatar.
        holderContactPhoto.isVisible = contact.photoUri != null
        holderContactInitials.isVisible = contact.photoUri == null
    }

    private fun bindContactInitials(contact: PhoneContact, holderContactInitials: TextView) {
        var initials = ""
        if (contact.name.isNotEmpty()) {
            // Splitting on single spaces and dropping empty pieces turns "Anne  Marie Dupont" into
            // "AM". A one-word name gives one letter, and a name made only of spaces gives empty
            // text.
            val parts: List<String> = contact.name.split(" ").filter(String::isNotEmpty)
            if (parts.isNotEmpty()) initials += parts[0][0]
            if (parts.size > 1) initials += parts[1][0]
        }
        holderContactInitials.text = initials
    }

    private fun loadRoundedPhoto(context: Context, contact: PhoneContact, holderContactPhoto: ImageView) {
        val roundedPhoto = RoundedBitmapDrawableFactory.create(context.resources, contact.photo)
        roundedPhoto.isCircular = true
        holderContactPhoto.setImageDrawable(roundedPhoto)
    }
}
