/*
 * Runs the screen shown after a mobile update. The action button's click goes to the injected
 * presenter. showSuccessMessage puts up the loading view, and showLabel hides it before setting
 * the button text. goToIncitement and close end the screen.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.modop.success

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.profile.ui.media.mobile.incitement.MobileIncitementActivity
import fr.lantabex.pulsar.sdk.ui.BaseMvpActivity
import org.koin.android.ext.android.inject
import unnamed.ActivityLauncher
import unnamed.ActivityMobileUpdateSuccessBinding
import unnamed.MobileUpdateSuccessPresenter
import unnamed.MobileUpdateSuccessView
import unnamed.SharedResources

class MobileUpdateSuccessActivity :
    BaseMvpActivity<MobileUpdateSuccessView, MobileUpdateSuccessPresenter>(), MobileUpdateSuccessView {

    override val presenter: MobileUpdateSuccessPresenter by inject()
    /**
     * The binding is inflated on first access without synchronization, so it must only be touched
     * from the UI thread.
     */
    private val binding: ActivityMobileUpdateSuccessBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMobileUpdateSuccessBinding.inflate(layoutInflater)
    }

    override fun goToIncitement() {
        ActivityLauncher.start(
            this,
            Intent(this, MobileIncitementActivity::class.java),
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            null
        )
        // Finishing after the launch removes this screen, so going back from the incitement screen
        // does not return here.
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        configureToolbar(false, true)

        binding.actionButton.setOnClickListener { presenter.onActionButtonClicked() }
    }

    override fun showLabel(idLabel: Int) = with(binding) {
        // The text is set inside the hide callback, so the label only appears once the loading
        // view has gone.
        loadingView.hide { actionButton.text = getString(idLabel) }
    }

    override fun showSuccessMessage() {
        binding.loadingView.show(SharedResources.loading)
    }

    override fun close() {
        finish()
    }
}
