/*
 * Shows the settings menu as a list and passes user actions to a presenter injected with Koin.
 * Each resume asks the presenter to load, and the presenter answers through the View callbacks.
 * showLoading hides the list, and showMenu wraps each entry in a row adapter whose clicks return
 * to handleClick. The SecurPass and biometry callbacks clear the toaster's loading state before
 * they navigate or start authentication. handleClick turns taps into analytics events and
 * presenter calls, and for the identifier row it can show a confirmation dialog first.
 */
package fr.lantabex.pulsar.login.ui.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.settings.adapters.BiometryAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.BiometryEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.DevicesAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.DevicesEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.DoubleFactorAuthenticationAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.DoubleFactorAuthenticationEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.Header
import fr.lantabex.pulsar.login.ui.settings.adapters.HeaderAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.IdentifierAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.IdentifierEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.PasswordAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.PasswordRenewalEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.SecurPassAdapter
import fr.lantabex.pulsar.login.ui.settings.adapters.SecurPassEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.SettingMenuEntry
import fr.lantabex.pulsar.login.ui.settings.password.PasswordRenewalActivity
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.navigateToPath
import fr.lantabex.pulsar.sdk.utils.extension.android.openNavigationPath
import fr.lantabex.pulsar.ui.recyclerview.DefaultDividerItemDecoration
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import kotlinx.android.synthetic.main.settings_login_activity.*
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.inject

/**
 * Activity displaying the user settings.
 */
internal class SettingsActivity : MvpActivity<SettingsContract.View, SettingsContract.Presenter>(), SettingsContract.View {
    override val layoutResId: Int? = R.layout.settings_login_activity
    override val presenter: SettingsContract.Presenter by inject()
    private val loginAuthentProvider: LoginAuthentProvider by inject()
    /**
     * One adapter is kept for the activity's lifetime, and showMenu adds rows to it with +=.
     */
    private val menuAdapter = GenericRecyclerViewAdapter<SettingMenuEntry>()

    /**
     * Returns layoutResId, so both layout overrides point to the same resource.
     */
    override val layoutId: Int? get() = layoutResId

    /**
     * Sets up the recycler with a vertical linear layout, the shared adapter and a divider
     * decoration.
     */
    override fun initView(savedInstanceState: Bundle?) {
        enableDarkStatusBar(true)

        settingsRecycler.layoutManager = LinearLayoutManager(this)
        settingsRecycler.adapter = menuAdapter
        settingsRecycler.addItemDecoration(DefaultDividerItemDecoration(this))
    }

    /** Dark status bar icons, for this screen's light background. */
    private fun enableDarkStatusBar(enable: Boolean) {
        // Setting isAppearanceLightStatusBars to true gives dark status bar icons, and false gives
        // light ones.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = enable
    }

    /**
     * Handle the prompt about disabling memorized identifier, making a call to [SettingsContract.Presenter.onIdentifierToggled]
     * or [SettingsContract.Presenter.onViewLoaded] depending on the user's choice.
     */
    private fun promptForgetIdentifierConfirmation() {
        // This page-load event is tracked every time the dialog opens.
        analytics.track("reglages_application_Pageload_desactivationmemorisationidentifiant")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.login_settings_identifier_dialog_title)
        builder.setMessage(R.string.login_settings_identifier_dialog_message)
        builder.setPositiveButton(R.string.login_settings_identifier_dialog_positive_action) { _, _ ->
            analytics.track("reglages_application_Clickevent_desactivationmemorisationidentifiant_desactiver")
            // Passes false, while the direct toggle in handleClick passes true.
            presenter.onIdentifierToggled(false)
        }
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            analytics.track("reglages_application_Clickevent_desactivationmemorisationidentifiant_annuler")
        }
        // The dismiss listener runs after either button or after a cancel, so the presenter is
        // asked to reload the view whatever the user picks.
        builder.setOnDismissListener {
            presenter.onViewLoaded()
        }
        builder.create().show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from password renewal or authentication also
        // reloads the screen.
        presenter.onViewLoaded()
    }

    override fun showLoading() {
        // The list stays hidden while the loader shows, and showMenu makes it visible again.
        settingsRecycler.visibility = View.GONE
        loader.show()
    }

    override fun showBiometryEnrolment(userId: String) {
        // Hides the toaster's loading state before handing off to authentication for this userId.
        toaster.hideLoading()
        loginAuthentProvider.launchAuthentication(this, userId)
    }

    override fun showLogoutProgress() {
        toaster.showLoading(getString(R.string.generic_loading_message))
    }

    override fun showSecurPassActivationRequired() {
        // The navigation runs in the hideLoading callback, so it starts only once the loading
        // indicator is gone.
        toaster.hideLoading {
            navigateToPath(R.string.navigation_path_securpass)
        }
    }

    override fun showSecurPassError() {
        // Shows the error without calling hideLoading first, unlike the other SecurPass callbacks.
        toaster.showError(getString(R.string.error_network_title))
    }

    override fun showSecurPassUnavailable() {
        toaster.hideLoading {
            openNavigationPath(R.string.navigation_path_securpass_interstitial)
        }
    }

    override fun showSecurPassSettings() {
        toaster.hideLoading {
            navigateToPath(R.string.navigation_path_securpass_transfer)
        }
    }

    override fun showMenu(entries: List<SettingMenuEntry>) {
        loader.hide {
            // The when is an expression with no else, so every SecurPassMenuEntry subtype needs a
            // branch here. Header rows get no click handler, and every other row sends its entry
            // back to handleClick.
            menuAdapter += entries.map { entry ->
                when (entry) {
                    is Header -> HeaderAdapter(entry)
                    is IdentifierEntry -> IdentifierAdapter(entry, this@SettingsActivity::handleClick)
                    is BiometryEntry -> BiometryAdapter(entry, this@SettingsActivity::handleClick)
                    is SecurPassEntry -> SecurPassAdapter(entry, this@SettingsActivity::handleClick)
                    is PasswordRenewalEntry -> PasswordAdapter(entry, this@SettingsActivity::handleClick)
                    is DevicesEntry -> DevicesAdapter(entry, this@SettingsActivity::handleClick)
                    is DoubleFactorAuthenticationEntry -> DoubleFactorAuthenticationAdapter(
                            entry,
                            this@SettingsActivity::handleClick)
                }
            }
            // Runs inside the loader.hide callback, so the list appears only after the loader is
            // hidden.
            settingsRecycler.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked once per creation, while onResume fires again on each return to the screen.
        analytics.track("reglages_application_Pageload_accesetsecurite")
    }

    private fun handleClick(entry: SettingMenuEntry) {
        // Header and DevicesEntry reach the else branch, so tapping a devices row does nothing
        // here.
        when (entry) {
            is IdentifierEntry -> {
                // When isMemorized is true, the event is tracked and the presenter is called
                // directly. Otherwise the confirmation dialog decides the outcome.
                if (entry.isMemorized) {
                    analytics.track("reglages_application_Clickevent_accesetsecurite_switchidentifiant")
                    presenter.onIdentifierToggled(true)
                } else {
                    promptForgetIdentifierConfirmation()
                }
            }
            is BiometryEntry -> {
                analytics.track("reglages_application_Clickevent_accesetsecurite_switchbiometrie")
                // Passes the entry's current isConfigured flag, and the presenter decides what to
                // do with it.
                presenter.onBiometryToggled(entry.isConfigured)
            }
            is SecurPassEntry -> {
                // This loading state is cleared by showSecurPassActivationRequired,
                // showSecurPassUnavailable or showSecurPassSettings through hideLoading.
                toaster.showLoading(getString(R.string.generic_loading_message))
                presenter.onSecurPassClicked()
            }
            is DoubleFactorAuthenticationEntry -> {
                // This branch tracks no analytics event, unlike the other toggles.
                presenter.onDoubleFactorToggled(entry.isConfigured)
            }
            is PasswordRenewalEntry -> {
                analytics.track("reglages_application_Clickevent_accesetsecurite_modificationmotdepasse")
                // Starts the renewal screen with no extras, and the reload on return comes from
                // onResume.
                startActivity<PasswordRenewalActivity>()
            }
            else -> {
                // no-op
            }
        }
    }
}
