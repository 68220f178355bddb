package fr.lantabex.pulsar.login.ui.home.legal

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.InfoScreen

/**
 * The legal notice of the application.
 */
class LegalActivity : InfoScreen() {
    override val titleRes = R.string.login_legal_title
    override val messageRes = R.string.login_legal_message
}
