/*
 * Shows a regulatory statement screen whose layout comes from a lazily inflated view binding. Its
 * button leads to navigateNext, which opens a new message screen through MsiNavigationHelper with
 * an activity-result launcher and then closes this screen; the card view is also linked to the
 * scroll view.
 */
package fr.lantabex.pulsar.contactred.ui.msi.statement

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contactred.databinding.MsiRegulatoryStatementActivityBinding
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiNavigationHelper
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.ui.utils.linkToScrollView

class MsiRegulatoryStatementActivity : AbstractActivity() {

    override val menuResId: Int? = R.menu.msi_regulatory_statement

    /**
     * Lazy without locking; the binding is first read in initView, where it becomes the content
     * view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MsiRegulatoryStatementActivityBinding.inflate(layoutInflater)
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onStatementResult)

    private fun onStatementResult(result: ActivityResult) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        InstrumentationCallbacks.C(binding.button) { navigateNext() }
        binding.cardView.linkToScrollView(binding.scrollView)
    }

    private fun navigateNext() {
        with(MsiNavigationHelper) { openNewMessage(launcher) }

        // Called right after the launch, so this screen does not stay behind the new one.
        finish()
    }
}
