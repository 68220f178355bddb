package fr.lantabex.pulsar.login.ui.login.contactAdvisor

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.InfoScreen

/**
 * The phone number the bank holds is not the user's: the advisor updates it.
 */
class ContactAdvisorActivity : InfoScreen() {
    override val titleRes = R.string.login_not_my_number_title
    override val messageRes = R.string.login_not_my_number_message
    override val actionLabel = R.string.login_call
    override fun onAction() = dial(R.string.login_advisor_phone)
}
