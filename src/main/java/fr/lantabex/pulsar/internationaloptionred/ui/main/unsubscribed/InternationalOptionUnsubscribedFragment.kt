/*
 * Renders the unsubscribed screen. The fragment inflates its own layout and lets the injected
 * presenter fill that layout through the contract's View methods. The navigation methods hand off
 * to the hosting activity, either through extension functions or through a NavigationRouter built
 * from pulsarConfiguration. Once the view exists, the primary button is attached to the scroll
 * view.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionUnsubscribedFragmentBinding
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openAccountToSubscribeSelection
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openChoice
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.ui.utils.attachToScroll
import org.koin.android.ext.android.inject

internal class InternationalOptionUnsubscribedFragment : MvpFragmentRed<InternationalOptionUnsubscribedContract.View, InternationalOptionUnsubscribedContract.Presenter>(),
    InternationalOptionUnsubscribedContract.View {

    override val presenter: InternationalOptionUnsubscribedContract.Presenter by inject()

    /**
     * bind resolves against the fragment's own view, so binding is usable only after onCreateView
     * has returned a view.
     */
    private val binding: InternationalOptionUnsubscribedFragmentBinding by viewBinding(InternationalOptionUnsubscribedFragmentBinding::bind)
    override val menuResId: Int?
        get() = R.menu.a

    override fun setupToolbar() {
        // Makes the fragment's own toolbar the activity's action bar. The presenter calls this
        // only in its non-skip branch.
        compatActivity.setSupportActionBar(binding.toolbar)
    }

    override fun showDescription() {
        binding.titleText.text = getText(R.string.C)
    }

    override fun showSubscriptionText() {
        // Formats string Q with string a inserted as its single argument.
        binding.titleText.text = getString(R.string.Q, getString(R.string.a))
    }

    override fun navigateToContactAgencyDetail() {
        NavigationRouter(pulsarConfiguration).navigate(requireActivity(), NavigationKey.CONTACT_AGENCY_DETAIL)
    }

    override fun showLaterButton() {
        // The later button becomes visible only when this is called, and otherwise keeps the
        // visibility set in the layout.
        binding.laterButton.isVisible = true
        binding.laterButton.setOnClickListener { onLaterClicked() }
    }

    private fun onLaterClicked() {
        // Does nothing if the fragment is no longer attached, because activity is null then.
        activity?.finish()
    }

    override fun navigateToHome() {
        activity?.openAccountToSubscribeSelection()
    }

    override fun navigateToSubscription(accountNumber: String) {
        activity?.let {
            it.openChoice(accountNumber)
        }
    }

    override fun setPrimaryAction(@StringRes title: Int, @StringRes actionText: Int, action: () -> Unit) {
        binding.bodyText.text = getString(title)
        binding.button.text = getString(actionText)
        // Each call replaces the previous click listener, so only the last action passed in runs.
        binding.button.setOnClickListener { action() }
    }

    companion object {
        fun create() = InternationalOptionUnsubscribedFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // The base result is discarded. The layout is inflated with attachToRoot set to false, so
        // the container attaches it itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.l, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, which is the earliest point at which binding can be read.
        binding.button.attachToScroll(binding.scrollView)
    }
}
