/*
 * Screen whose toolbar close item and contact button are both routed through the presenter. Each
 * call carries an optional notification id read from the intent. At setup the presenter checks the
 * contact feature and may call back showContactDock. Clicks come back from the presenter as
 * openContact or close, which navigate to contact or finish this activity.
 */
package fr.lantabex.pulsar.profile.ui.media.address.modop

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.databinding.AddressDefaultActivityBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.navigateToContact
import fr.lantabex.pulsar.ui.utils.bindElevationToScroll
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class AddressDefaultActivity :
    MvpActivity<AddressDefaultContract.View, AddressDefaultContract.Presenter>(),
    AddressDefaultContract.View {

    override val menuId: Int
        get() = R.menu.menu_close

    override val presenter by inject<AddressDefaultContract.Presenter>()
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AddressDefaultActivityBinding.inflate(layoutInflater)
    }

    /**
     * A missing extra becomes the empty string. The presenter reads that as no notification and
     * skips the interstitial manager.
     */
    private val notificationId: String by lazy {
        intent.getStringExtra("EXTRA_NOTIFICATION_ACK_ID") ?: ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The let block runs the presenter call and then reports the close item as handled.
        R.id.action_close -> presenter.onDoneClicked(notificationId).let { true }
        else -> super.onOptionsItemSelected(item)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // The toolbar flag is true only when the intent supplied a non-empty notification id.
        setupToolbar(notificationId.isNotEmpty())
        // The dock's elevation follows the scroll view's scrolling.
        binding.dock.bindElevationToScroll(binding.scrollView)
        presenter.checkContactFeature()
    }

    override fun showContactDock() {
        // The dock is made visible and its button is wired only after the presenter finds the
        // contact feature enabled. Otherwise both keep their layout defaults.
        binding.dock.visibility = View.VISIBLE
        binding.contactButton.setOnClickListener {
            presenter.onContactAdvisorClicked(notificationId)
        }
    }

    override fun openContact() {
        navigateToContact()
    }

    override fun close() {
        finish()
    }
}
