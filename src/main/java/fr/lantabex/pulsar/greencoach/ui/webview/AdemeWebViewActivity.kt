package fr.lantabex.pulsar.greencoach.ui.webview

import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Stand-in for the ADEME carbon footprint simulator, an outside web service that cannot be had
 * here: the screen shows the simulator's title only, and no result comes back from it.
 */
class AdemeWebViewActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(TextView(this).apply { setText(R.string.green_coach_ademe_simulateur_title) })
        setupToolbar(true, true)
    }
}
