package fr.lantabex.pulsar.profilesdk.ui.media.email.help

import android.os.Bundle
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * How to have the email address changed when the app may not change it (the newsletters screen's
 * email section, without the email update). Written from its caller.
 */
class EmailOperatoryModeActivity : AbstractActivity() {

    override val layoutId: Int = R.layout.email_operatory_mode_activity

    override val menuId: Int = R.menu.menu_generic_close

    override fun initView(savedInstanceState: Bundle?) = setupToolbar(false)
}
