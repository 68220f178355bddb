/*
 * Hosts the account selection fragment in subscription mode, under a toolbar with a close item
 * that goes back to the main screen.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.accountselection

import android.os.Bundle
import android.view.MenuItem
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionAccountSelectionActivityBinding
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openMain
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.addFragment

class InternationalOptionAccountToSubscribeSelectionActivity : AbstractActivity() {

    /**
     * NONE skips synchronization, so this binding must only be read from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        InternationalOptionAccountSelectionActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()
        // The fragment is added only on a fresh start. After recreation the restored fragment is
        // already in the container, and adding it again would stack a second copy.
        if (savedInstanceState == null) addFragment(
            R.id.international_option_account_selection_container,
            InternationalOptionAccountSelectionFragment.newInstance(isSubscribing = true)
        )
    }

    override val menuResId: Int? =
        R.menu.international_option_close_menu

    /**
     * Returns true for the close item to consume it. Any other item falls through to the base
     * activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.international_option_action_close -> {
                openMain()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
