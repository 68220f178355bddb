/*
 * Shows phone contacts in a RecyclerView and passes the tapped contact to onClickAction. Filtering
 * runs through an async filter built from the initial list, with the adapter as its callback; each
 * result replaces the shown list and redraws every row. Each row shows the name and either the
 * contact's photo cropped to a circle or a circle with up to two initials.
 */
package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.controller.AsyncFilterFactory
import fr.lantabex.pulsar.transfer.ui.widget.CircleContactLetterBitmap

class PtoPPayeeContactListAdapter(private var contactList: List<PhoneContact>,
                                  private val onClickAction: (PhoneContact) -> Unit,
                                  asyncFilterFactory: AsyncFilterFactory)
    : RecyclerView.Adapter<PtoPContactViewHolder>(), FilterResultCallback<PhoneContact> {

    private val layoutRes = R.layout.transfer_recyclerview_paylib_contact_item

    /**
     * Receives the list given at construction, so later reassignments of contactList from filter
     * results do not change what it filters.
     */
    private val asyncFilter = asyncFilterFactory.createPhoneContactFilter(contactList, this)

    override fun getItemCount() = contactList.size

    override fun onBindViewHolder(holder: PtoPContactViewHolder, position: Int) {
        val contact = contactList[position]
        val context = holder.contactName.context

        holder.contactName.text = contact.name

        bindAvatar(contact, context, holder.contactPhoto)

        // The contact is stored as the container's tag so the shared onClick can recover it by
        // casting the tag back to PhoneContact.
        with(holder.container) {
            tag = contact
            setOnClickListener { onClick(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PtoPContactViewHolder {
        return PtoPContactViewHolder(parent.inflate(layoutRes, false))
    }

    override fun onFilterResult(filteredList: Set<PhoneContact>) {
        // The Set is copied into a list in its iteration order, and the whole data set is
        // invalidated because no diff is computed.
        contactList = filteredList.toList()
        notifyDataSetChanged()
    }

    /**
     * A null query is sent as an empty string.
     */
    fun filter(query: String?) = asyncFilter.filter(query.orEmpty())

    private fun onClick(v: View) {
        val contact = v.tag as PhoneContact
        onClickAction.invoke(contact)
    }

    private fun bindAvatar(contact: PhoneContact, context: Context, view: ImageView) {
        // Only a null photoUri leads to the initials, because bindPhoto returns Unit and never
        // triggers the elvis. The drawable itself is built from contact.photo, not from the uri.
        contact.photoUri?.let { bindPhoto(context, contact, view) }
                ?: bindInitials(contact, view, context)
    }

    private fun bindPhoto(context: Context, contact: PhoneContact, view: ImageView) {
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, contact.photo)
        drawable.isCircular = true
        view.setImageDrawable(drawable)
    }

    private fun bindInitials(contact: PhoneContact, view: ImageView, context: Context) {
        // Initials come from the first letters of the first two words of the name
        var initialStr = ""
        if (contact.name.isNotEmpty()) {
            // Splitting on single spaces and dropping empty pieces ignores repeated spaces: "Jean
            // Paul Martin" gives "JP", " Anna" gives "A", and an empty name gives "".
            val words = contact.name.split(" ").filter { it.isNotEmpty() }
            if (words.isNotEmpty()) {
                initialStr += words[0][0]
            }
            if (words.size > 1) {
                initialStr += words[1][0]
            }
        }
        // Draws the initials, which may be empty, with the given color and font resources at size
        // 48f.
        view.setImageBitmap(
                CircleContactLetterBitmap.createLetterBitmap(
                        context,
                        R.color.g5,
                        R.color.bc1,
                        R.font.ubuntu_light,
                        48f,
                        initialStr
                )
        )
    }
}
