/*
 * Hosts the address update screen. It sets its layout and a toolbar with a close menu, then pushes
 * a review information fragment into the fragment container. The fragment is built for the address
 * review type and is set as not interstitial and standalone.
 */
package fr.lantabex.pulsar.profile.ui.media.address.main

import android.os.Bundle
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.databinding.AddressUpdateActivityBinding
import fr.lantabex.pulsar.profile.ui.interstitial.review.v2.common.ReviewInformationInterstitialFragment
import fr.lantabex.pulsar.profile.ui.model.ReviewType
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.navigation.FragmentNavigator
import kotlin.LazyThreadSafetyMode

class AddressUpdateActivity : AbstractActivity(), FragmentNavigator {

    /**
     * The binding is unsynchronized and lazy. It is built on its first access in onCreateContent,
     * and later reads reuse the same instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AddressUpdateActivityBinding.inflate(layoutInflater)
    }

    override val menuId: Int?
        get() = R.menu.menu_close

    override val containerId: Int
        get() = R.id.fragment_container

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()

        // This runs after setContentView, so the view named by containerId is already part of the
        // layout when the fragment is pushed.
        pushFragment(
            ReviewInformationInterstitialFragment.newInstance(
                reviewType = ReviewType.ADDRESS,
                isInterstitial = false,
                isStandalone = true
            )
        )
    }
}
