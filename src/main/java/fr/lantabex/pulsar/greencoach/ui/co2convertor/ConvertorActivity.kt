package fr.lantabex.pulsar.greencoach.ui.co2convertor

import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Stand-in for the ADEME CO2 convertor, an outside web service that cannot be had here: the screen
 * shows the convertor's title only.
 */
class ConvertorActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(TextView(this).apply { setText(R.string.green_coach_hub_convertor_title) })
        setupToolbar(true, true)
    }
}
