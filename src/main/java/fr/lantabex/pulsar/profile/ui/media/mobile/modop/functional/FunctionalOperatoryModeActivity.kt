/*
 * Presenter-driven screen that fills a subtitle in after a shimmer placeholder, with a button
 * whose clicks go to the presenter. setUpView inflates the layout, configures the toolbar, wires
 * the button, starts the shimmer and then starts the presenter. The presenter calls back through
 * showSubtitle, navigateToMobileDefault and close. Both closing and back navigation report
 * RESULT_OK to the caller.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.modop.functional

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.profile.ui.media.MobileDefaultActivity
import fr.lantabex.pulsar.sdk.ui.PresenterActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.dialPhoneNumber
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import org.koin.android.ext.android.inject
import unnamed.ActivityFunctionalOperatoryModeBinding
import unnamed.FunctionalOperatoryModePresenter
import unnamed.FunctionalOperatoryModeView
import unnamed.StringResource
import unnamed.launchActivity
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toHtml

internal class FunctionalOperatoryModeActivity :
    PresenterActivity<FunctionalOperatoryModeView, FunctionalOperatoryModePresenter>(), FunctionalOperatoryModeView {

    private val viewModel by inject<FunctionalOperatoryModePresenter>()
    /**
     * Created lazily without synchronization; setUpView sets its root as the content view, so
     * later view callbacks update that same inflated layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityFunctionalOperatoryModeBinding.inflate(layoutInflater) }

    override fun setUpView(bundle: Bundle?) {
        setContentView(binding.root)
        setUpToolbar(isMainLevel = false, displayOptionFragment = true)

        binding.modopButton.setOnClickListener { presenter.onButtonClicked() }
        binding.shimmeringView.startShimmer()

        // Started last, so the button listener and the running shimmer are already in place when
        // presenter callbacks such as showSubtitle arrive.
        presenter.start()
    }

    /**
     * Exposes the injected instance, so the base class and this activity work with one presenter
     * object.
     */
    override val presenter: FunctionalOperatoryModePresenter get() = viewModel

    override fun showSubtitle(subtitle: StringResource, phoneNumber: String) {
        // The subtitle is revealed once the shimmer placeholder stops
        binding.shimmeringView.stopShimmer {
            binding.modopSubTitle.text = subtitle.resolve(this).toHtml()
            // With an empty number the subtitle gets no click listener; otherwise tapping it opens
            // the dialer with that number.
            if (phoneNumber.isNotEmpty()) {
                binding.modopSubTitle.setOnClickListener {
                    this@FunctionalOperatoryModeActivity.dialPhoneNumber(phoneNumber)
                }
            }
            binding.modopSubTitle.visibility = View.VISIBLE
        }
    }

    override fun navigateToMobileDefault() {
        // FLAG_ACTIVITY_CLEAR_TOP is passed with the intent, so an existing MobileDefaultActivity
        // in the task has the activities above it cleared instead of a new copy being stacked.
        launchActivity(Intent(this, MobileDefaultActivity::class.java), Intent.FLAG_ACTIVITY_CLEAR_TOP, null)
    }

    override fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackNavigation() {
        // Back navigation sets the same result as close.
        setResult(Activity.RESULT_OK)
        super.onBackNavigation()
    }
}
