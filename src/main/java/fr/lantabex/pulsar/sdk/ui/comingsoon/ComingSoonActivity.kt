package fr.lantabex.pulsar.sdk.ui.comingsoon

import android.os.Bundle
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The screen of a feature that is not offered yet (NavigationKey.COMING_SOON).
 */
class ComingSoonActivity : AbstractActivity() {

    override val layoutId: Int = R.layout.coming_soon_activity

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(showHome = true, showTitle = true)
    }
}
