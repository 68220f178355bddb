/*
 * Shows the success screen of the operatory-mode flow and sends button clicks to an injected
 * presenter. The presenter answers through the view methods. showMessage stops the toaster's
 * loading state and only then relabels the button. openIncitementScreen launches the next screen
 * and finishes this one.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.dqe.modop.success

import android.content.Intent
import android.os.Bundle
import android.view.View

import fr.lantabex.pulsar.profile.ui.media.mobile.incitement.MobileIncitementActivity
import fr.lantabex.pulsar.sdk.ui.BaseMvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivity

import org.koin.android.ext.android.inject

import unnamed.AppStrings
import unnamed.DqeSuccessBinding
import unnamed.DqeSuccessPresenter
import unnamed.DqeSuccessView

class DqeSuccessActivity : BaseMvpActivity<DqeSuccessView, DqeSuccessPresenter>(), DqeSuccessView {
    override val presenter: DqeSuccessPresenter by inject()

    /**
     * Inflated on first use in initView; the unsynchronized lazy relies on main-thread access.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DqeSuccessBinding.inflate(layoutInflater)
    }

    private fun onActionClick(view: View) {
        presenter.onActionClicked()
    }

    override fun openIncitementScreen() {
        val intent = Intent(this, MobileIncitementActivity::class.java)
        launchActivity(intent, -1, null)
        // Finishing here keeps this screen from remaining after the incitement screen is launched.
        finish()
    }

    override fun initView(bundle: Bundle?) {
        setContentView(binding.root)

        initScreenOrientation(false, true)

        binding.actionButton.setOnClickListener(this::onActionClick)
    }

    override fun hideToaster() {
        binding.toaster.showMessage(AppStrings.toasterMessage)
    }

    override fun close() {
        finish()
    }

    override fun showMessage(idLabel: Int) {
        // The label change runs in the stopLoading callback, so the button text changes only once
        // loading has stopped.
        binding.toaster.stopLoading {
            binding.actionButton.text = getString(idLabel)
        }
    }
}
