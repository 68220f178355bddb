/*
 * Fills the shared info screen with the assistance title and message, and its one action dials the
 * assistance phone string.
 */
package fr.lantabex.pulsar.login.ui.home.assistance

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.InfoScreen

/**
 * The bank's assistance, reachable without signing in.
 */
class AssistanceActivity : InfoScreen() {
    override val titleRes = R.string.login_assistance_title
    override val messageRes = R.string.login_assistance_message
    override val actionLabel = R.string.login_call
    override fun onAction() = dial(R.string.login_assistance_phone)
}
