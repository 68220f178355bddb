/*
 * This screen offers to configure SecurPass now or later. The configure button hands the decision
 * to the presenter, which calls back one of the navigation methods or the max-reached dialog here.
 */
package fr.lantabex.pulsar.securpass.ui.interstitial

import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.closeActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.startActivity
import fr.lantabex.pulsar.securpass.R
import kotlinx.android.synthetic.main.securpass_interstitial.*
import org.koin.android.ext.android.inject

class InterstitialActivity : MvpActivity<InterstitialContract.View, InterstitialContract.Presenter>(), InterstitialContract.View {

    override val layoutId = R.layout.securpass_interstitial

    override val menuResId = R.menu.menu_generic_close

    override val presenter: InterstitialContract.Presenter by inject()

    /**
     * Shows a dialog whose only button dismisses it, which leaves the user on this screen.
     */
    override fun showMaxReachedError() {
        MessageDialogFragment.show(this) {
            setTitle(R.string.securpass_max_reached_title)
            setMessage(getString(R.string.securpass_max_reached_message))
            setPositiveButton(getString(R.string.securpass_max_reached_ok)) { dismiss() }
        }
    }

    override fun navigateToContactAdvisor() {
        // Both navigation methods finish this screen after starting the next one, so Back does not
        // return here.
        startActivity(R.string.navigation_path_securpass_contact_advisor)
        finish()
    }

    override fun navigateToEnrolment() {
        startActivity(R.string.navigation_path_securpass_enrolment)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(showHome = false)
        configureSecurpass.setOnClickListener { presenter.onSignIn() }
        // The later button closes the screen without involving the presenter.
        later.setOnClickListener { closeActivity() }
    }
}
