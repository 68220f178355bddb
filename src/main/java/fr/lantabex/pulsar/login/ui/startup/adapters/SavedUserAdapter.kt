/*
 * Binds one saved-user row from a User. It shows the full name and initials when the user has a
 * name, and otherwise shows the profile view instead. It then fills in the formatted identifier
 * and its spoken description, and passes the User to the callback when the row is clicked.
 */
package fr.lantabex.pulsar.login.ui.startup.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.ui.utils.text.getFullName as formatFullName
import fr.lantabex.pulsar.sdk.ui.utils.text.getInitials as formatInitials
import fr.lantabex.pulsar.sdk.ui.utils.text.formatIdentifier as formatUserId
import fr.lantabex.pulsar.sdk.ui.utils.text.identifierAccessibilityArgs as userIdAccessibilityArgs
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SavedUserAdapter(model: User, private val callback: (StartupMenuEntry) -> Unit)
    : ItemAdapter<User>(model, R.layout.startup_user_list_item) {

    @SuppressLint("StringFormatMatches")
    override fun BaseViewHolder.onBindViewHolder() = with(itemView) {

        with(findViewById<TextView>(R.id.userFullName)) {
            // Either name part being non-empty is enough, and the formatters receive an empty part
            // as it is.
            if (model.firstName.isNotEmpty()
                    || model.lastName.isNotEmpty()) {
                text = formatFullName(model.firstName, model.lastName)
                itemView.findViewById<TextView>(R.id.userInitials).text = formatInitials(model.firstName, model.lastName)
            } else {
                // With no name at all, the name line takes no space and the profile view is shown
                // instead; the initials are left untouched.
                visibility = View.GONE
                itemView.findViewById<View>(R.id.profile).visibility = View.VISIBLE
            }
        }

        with(findViewById<TextView>(R.id.userId)) {
            text = formatUserId(model.userId)
            // The spread array supplies the format arguments of the accessibility string, which
            // screen readers read instead of the formatted text.
            contentDescription = context.getString(R.string.login_accessibility_current_identifier, *userIdAccessibilityArgs(model.userId))
        }

        setOnClickListener { callback(model) }
    }
}
