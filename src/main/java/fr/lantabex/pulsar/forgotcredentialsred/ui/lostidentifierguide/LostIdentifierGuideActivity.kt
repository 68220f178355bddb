/*
 * Shows the guide screen for a lost identifier, with a toolbar and a close button. Back is turned
 * off through isBackEnabled, and the close button leaves by applying a close transition and then
 * finishing.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.lostidentifierguide

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.prepareWindow
import kotlin.LazyThreadSafetyMode.NONE
import unnamed.ActivityLostIdentifierGuideBinding
import unnamed.ScreenIds
import unnamed.overrideCloseTransition

private const val BACK_ENABLED = false

/**
 * Lost identifier guide activity
 */
internal class LostIdentifierGuideActivity : AbstractActivity() {

    override val screenId = ScreenIds.lostIdentifier

    private val binding by lazy(NONE) { ActivityLostIdentifierGuideBinding.inflate(layoutInflater) }

    override val isBackEnabled = BACK_ENABLED

    override fun initView(savedInstanceState: Bundle?) {
        // The window is prepared before the content view is set.
        prepareWindow()
        setContentView(binding.root)
        setupToolbar()
        binding.closeButton.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // The transition is set before finish is called.
        overrideCloseTransition()
        finish()
    }
}
