/*
 * Hosts the card management screen. onCreate sets the lazily inflated layout as content and sets
 * up the toolbar, showing the home button unless the intent says otherwise. initView reads the
 * card id, flags and focused card from the intent through CardIntentHelper, and two flags from the
 * navigation key. It passes them all to CardManageFragment.newInstance and places the fragment in
 * the container with enter and exit animations.
 */
package fr.lantabex.pulsar.cards.ui.manage

import android.os.Bundle
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardManageActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.SessionFrameName
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import kotlin.LazyThreadSafetyMode

class CardManageActivity : AbstractActivity() {

    override val isNavigationEnabled: Boolean = true
    /**
     * LazyThreadSafetyMode.NONE inflates without locking, so the binding must be first read on one
     * thread; here that read is in onCreate.
     */
    private val viewBinding: CardManageActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        CardManageActivityBinding.inflate(layoutInflater)
    }
    val sessionFrameName: SessionFrameName = SessionFrameName.CARD

    override fun initView(savedInstanceState: Bundle?) {
        // On recreation the FragmentManager restores the fragment it already holds, so adding a
        // new one here would stack a second copy over it.
        if (savedInstanceState != null) return
        val container = R.id.card_manage_container
        val cardId = CardIntentHelper.getCardId(intent)
        val isFromMenu = CardIntentHelper.isFromMenu(intent)
        // A missing extra, or a name that matches no NavigationKey constant, gives a null key, so
        // both of these flags fall back to false.
        val shouldSelectThresholds = getNavigationKey() == NavigationKey.CARDS_THRESHOLDS
        val isContractSigned = CardIntentHelper.isContractSigned(intent)
        val isNewCard = CardIntentHelper.isNewCard(intent)
        val focusedCardId = CardIntentHelper.getFocusedCardId(intent)
        // getNavigationKey scans all NavigationKey values on each call, and it is called twice in
        // this method; the two results cannot differ because both read the same intent.
        val shouldSelectECBView = getNavigationKey() == NavigationKey.CARDS_MANAGE_ECB

        replaceFragment(
            container,
            CardManageFragment.newInstance(
                cardId,
                isFromMenu,
                shouldSelectThresholds,
                isContractSigned,
                isNewCard,
                focusedCardId,
                shouldSelectECBView
            ),
            FragmentAnimationTransaction(R.animator.fragment_enter, R.animator.fragment_exit)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        // The home button is shown by default when the intent has no "EXTRA_NAVIGATION_SHOW_HOME"
        // extra.
        setupToolbar(showHome = intent.getBooleanExtra("EXTRA_NAVIGATION_SHOW_HOME", true))
    }

    /** The key the screen was opened with (NavigationRouter's extra). */
    private fun getNavigationKey(): NavigationKey? =
        NavigationKey.values().firstOrNull { it.name == intent.getStringExtra("EXTRA_NAVIGATION_KEY") }
}
