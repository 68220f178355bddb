/*
 * Shows an "update the app" screen that the user can reach without being signed in, and wires its
 * two buttons. The update button goes to the injected presenter, which calls back into
 * showMessage. The close button just finishes the activity.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.update

import android.os.Bundle
import android.view.View
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.databinding.UpdateAppActivityBinding
import fr.lantabex.pulsar.sdk.platform.StoreProvider
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import org.koin.android.ext.android.inject

class UpdateAppActivity : MvpActivity<UpdateAppContract.View, UpdateAppContract.Presenter>(), UpdateAppContract.View {

    override val isAuthenticated = false

    override val presenter: UpdateAppContract.Presenter by inject()

    override val menuResId: Int? = R.menu.update_app_menu

    private val storeProvider: StoreProvider by inject()

    /**
     * NONE mode does no locking, so the binding must only be read from the main thread. initView
     * is its first reader.
     */
    private val binding: UpdateAppActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        UpdateAppActivityBinding.inflate(layoutInflater)
    }

    /**
     * Turns the string resource id into text and hands it to the store provider to open in the
     * store. It does not display a message.
     */
    override fun showMessage(bundleId: Int) = storeProvider.openInStore(this, getString(bundleId))

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()

        InstrumentationCallbacks.C(binding.updateButton, ::onUpdateClick)
        InstrumentationCallbacks.C(binding.closeButton, ::onCloseClick)
    }

    private fun onUpdateClick(view: View) {
        presenter.onUpdateClicked()
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
