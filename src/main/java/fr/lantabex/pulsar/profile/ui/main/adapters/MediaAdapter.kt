/*
 * Binds one user details entry into an action/detail list item and reports clicks through the
 * callback. The detail line is hidden when it resolves to null or empty. Email and mobile phone
 * entries get extra handling: an email row is disabled and faded when there is no secured mobile,
 * and either row can show a coloured warning line.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import android.view.View
import android.widget.TextView

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringResFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getColorCompat

class MediaAdapter(model: UserDetailsEntry, private val callback: (UserDetailsEntry) -> Unit) : ItemAdapter<UserDetailsEntry>(model, R.layout.list_item_action_detail) {

    override fun BaseViewHolder.onBindViewHolder() {
        val view = itemView
        view.findViewById<TextView>(R.id.action).text = view.context.getString(model.title)
        val detailTextView = view.findViewById<TextView>(R.id.detail)
        val detail = model.details?.interpret(view.context)
        // detail?.isEmpty() != false is true both for a null detail and for an empty one.
        if (detail?.isEmpty() != false) {
            detailTextView.visibility = View.GONE
        } else {
            detailTextView.text = detail
        }
        view.setOnClickListener { callback(model) }

        (model as? EmailEntry)?.let {
            view.isEnabled = it.hasSecureMobile
            detailTextView.alpha = if (it.hasSecureMobile) 1f else 0.6f

            // For example, with a secured mobile and an empty email, the warning is the email
            // description in the error colour. Without a secured mobile, it is the
            // no-secure-mobile text in g1, whatever the detail.
            if (detail?.isEmpty() != false || !view.isEnabled) {
                val warning = (if (!view.isEnabled)
                    R.string.user_details_description_email_no_secure_mobile
                else
                    R.string.user_details_description_email).asStringResFactory().interpret(view.context)
                val color = view.context.getColorCompat(
                        if (!view.isEnabled) R.color.g1 else R.color.error)
                showWarning(view, warning, color)
            }
        } ?: (model as? MobilePhoneEntry)?.let { item ->
            if (!item.hasSecureMobile) {
                // A mobile row without a secured mobile always gets the warning in the error
                // colour.
                val warning = R.string.user_details_description_mobile_phone.asStringResFactory().interpret(view.context)
                val color = view.context.getColorCompat(R.color.error)
                showWarning(view, warning, color)
            }
        }
    }

    /**
     * Show [s] in the warning view of [view] with the given [color].
     */
    private fun showWarning(view: View, s: String, color: Int) {
        val warningTextView = view.findViewById<TextView>(R.id.warning)
        warningTextView.text = s
        warningTextView.setTextColor(color)
        warningTextView.visibility = View.VISIBLE
    }
}
