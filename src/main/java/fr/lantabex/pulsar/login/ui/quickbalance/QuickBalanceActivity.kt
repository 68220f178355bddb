/*
 * Inflates the quick_balance_activity layout as its content view and sets up the toolbar through
 * the base activity's helper.
 */
package fr.lantabex.pulsar.login.ui.quickbalance

import android.os.Bundle
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

class QuickBalanceActivity : AbstractActivity() {

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.quick_balance_activity)
        setupToolbar(true)
    }

}
