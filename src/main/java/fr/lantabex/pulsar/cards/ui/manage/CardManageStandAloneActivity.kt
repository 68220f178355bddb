/*
 * Offers a second way in to card management, for when the screen is started without card data. It
 * puts a bare CardManageFragment in the same container and forces the toolbar home option on.
 */
package fr.lantabex.pulsar.cards.ui.manage

import android.os.Bundle
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardManageActivityBinding
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import kotlin.LazyThreadSafetyMode

class CardManageStandAloneActivity : AbstractActivity() {

    private val viewBinding: CardManageActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        CardManageActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // When state is restored the FragmentManager brings back the previous fragment, so a new
        // one is added only on first creation.
        if (savedInstanceState != null) return
        replaceFragment(
            R.id.card_manage_container,
            CardManageFragment(),
            FragmentAnimationTransaction(
                R.animator.fragment_enter,
                R.animator.fragment_exit
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is written onto the activity's own intent before super.onCreate, so any code
        // that reads it from then on sees true.
        intent.putExtra(
            "EXTRA_NAVIGATION_SHOW_HOME",
            true
        )
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setupToolbar()
    }
}
