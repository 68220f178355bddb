/*
 * Shows the terms for an international option in a web view and asks the user to confirm before
 * the injected presenter subscribes. The presenter is built from three intent values and drives
 * the screen through the View methods. The loading it starts is ended here by the web page
 * callback.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.subscription

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionSubscriptionActivityBinding
import fr.lantabex.pulsar.internationaloptionred.ui.controller.accountNumberFrom
import fr.lantabex.pulsar.internationaloptionred.ui.controller.currentOptionIdFrom
import fr.lantabex.pulsar.internationaloptionred.ui.controller.newOptionIdFrom
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openMain
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.sdkred.utils.clearWebViewData
import fr.lantabex.pulsar.sdkred.utils.loadVerifyPage
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.buildAntagonistModalDialog
import fr.lantabex.pulsar.ui.utils.buildInformationModalDialog
import fr.lantabex.pulsar.ui.utils.buildMajorMinorModalDialog
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class InternationalOptionSubscriptionActivity : MvpActivityRed<InternationalOptionSubscriptionContract.View, InternationalOptionSubscriptionContract.Presenter>(),
        InternationalOptionSubscriptionContract.View {


    /**
     * Lazy without locking, so the binding must only be touched from the main thread; it is
     * created in initView and reused afterwards.
     */
    private val binding: InternationalOptionSubscriptionActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        InternationalOptionSubscriptionActivityBinding.inflate(layoutInflater)
    }

    /**
     * Resolved on first access; the intent values are passed positionally as account number, new
     * option id and current option id, each null if the intent is missing.
     */
    override val presenter: InternationalOptionSubscriptionContract.Presenter by inject {
        parametersOf(
                intent?.accountNumberFrom(),
                intent?.newOptionIdFrom(),
                intent?.currentOptionIdFrom())
    }

    override val menuResId = R.menu.international_option_subscription

    override fun initView(savedInstanceState: Bundle?) {

        setContentView(binding.root)

        setupToolbar(true)
        // The clicked View is unused; the secondary button opens a read-only info dialog, the main
        // button the confirmation dialog.
        binding.secondaryButton.setOnClickListener(this::showInfoDialog)
        binding.button.setOnClickListener(this::showConfirmDialog)
    }

    override fun navigateBack() {
        openMain()
    }

    override fun navigateToContactAgency() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_AGENCY_DETAIL)
    }

    override fun showLoading() {
        binding.progressBar.startLoading(getString(R.string.subscription_loading_message))
    }

    /**
     * Not in the View contract; handed to loadVerifyPage as the callback that stops the spinner
     * started by showLoading.
     */
    fun hideLoading() {
        binding.progressBar.stopLoading()
    }

    override fun displayEula(url: String) {
        with(binding.webView) {
            // Clears earlier web data and registers hideLoading first, then posts loadUrl so the
            // load runs from the view's message queue after this setup.
            clearWebViewData()
            loadVerifyPage(this@InternationalOptionSubscriptionActivity, url, this@InternationalOptionSubscriptionActivity::hideLoading)

            post {
                loadUrl(url)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_close -> {
            // Closing needs confirmation: the positive button goes to the main screen via
            // openMain, while cancel only closes the dialog.
            buildAntagonistModalDialog(this,
            R.string.subscription_leave_title,
            null,
                    DialogButtons.Antagonist(getString(R.string.subscription_leave_confirm_button),
                            positiveAction = {
                                openMain()
                                dismiss()
                            },
                            negativeLabel = getString(R.string.subscription_leave_cancel_button))).show()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun showConfirmDialog(v : View) {
        buildMajorMinorModalDialog(this, R.string.subscription_dialog_title, R.string.subscription_confirm_message,
                DialogButtons.MajorMinor(
                        getString(R.string.subscription_confirm_button),
                        majorAction = {
                            with(presenter) {
                                // Hands off to the presenter, which shows loading and later
                                // answers with showMessageDialog; this dialog closes right away
                                // without waiting.
                                subscribeOption()
                            }
                            dismiss()
                        },
                        minorLabel = getString(R.string.subscription_cancel_button))
        ).show()
    }

    private fun showInfoDialog(v : View) {
        buildInformationModalDialog(this, R.string.subscription_dialog_title, R.string.subscription_info_message).show()
    }
}
