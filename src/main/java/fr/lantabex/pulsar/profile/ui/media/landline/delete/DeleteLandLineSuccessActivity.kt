package fr.lantabex.pulsar.profile.ui.media.landline.delete

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Tells that the land line was deleted; its button closes it (the update screen is already gone).
 * Written from its caller, the land line update screen.
 */
class DeleteLandLineSuccessActivity : AbstractActivity() {

    override val layoutId: Int = R.layout.delete_land_line_success_activity

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.validate).setOnClickListener { finish() }
    }
}
