/*
 * Shows the user's newsletter opt-in choices as a list and acts as the MVP view for a presenter
 * injected through Koin. Each resume asks the presenter to load. The presenter then drives the
 * screen through the view methods: a loader while loading, then `displayOptIn`, which turns each
 * entry into an item adapter and shows the list once the loader hides. Toggles, section taps and
 * info-box taps go back to the presenter. The presenter in turn chooses which screen, URL,
 * settings dialog or feedback this activity shows.
 */
package fr.lantabex.pulsar.profile.ui.newsletters

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.databinding.NewslettersActivityBinding
import fr.lantabex.pulsar.profile.ui.controller.navigation.openUpdateHelp
import fr.lantabex.pulsar.profile.ui.newsletters.adapters.NewslettersEntry
import fr.lantabex.pulsar.profile.ui.newsletters.adapters.NewslettersInfoBoxAdapter
import fr.lantabex.pulsar.profile.ui.newsletters.adapters.NewslettersMediaAdapter
import fr.lantabex.pulsar.profile.ui.newsletters.adapters.NewslettersSectionAdapter
import fr.lantabex.pulsar.profile.ui.help.HelpActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.help.EmailOperatoryModeActivity
import fr.lantabex.pulsar.profile.ui.media.EmailUpdateActivity
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.PackageHelper
import fr.lantabex.pulsar.sdk.utils.extension.android.startActivityWithFlags
import fr.lantabex.pulsar.sdk.utils.extension.android.openCustomTab
import fr.lantabex.pulsar.sdk.utils.extension.android.viewBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.adapters.SectionLargeCenteredItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.setupFragmentVerticalInset
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import org.koin.android.ext.android.inject

class NewslettersActivity : MvpActivity<NewslettersContract.View, NewslettersContract.Presenter>(),
        NewslettersContract.View {

    /**
     * Koin resolves the presenter lazily, the first time it is accessed.
     */
    override val presenter: NewslettersContract.Presenter by inject()

    /**
     * A single adapter holds item adapters of several kinds, and `displayOptIn` replaces its whole
     * content each time.
     */
    private val recyclerAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    private val viewBinding: NewslettersActivityBinding by viewBinding(NewslettersActivityBinding::inflate)

    /**
     * Sections are identified by their title string resource, and this maps that id to a presenter
     * action. Any other id matches no branch and is ignored.
     */
    private fun onSectionSelected(@StringRes titleSection: Int) {
        when (titleSection) {
            R.string.newsletters_section_email_update -> presenter.onUpdateEmailSelected()
            R.string.newsletters_section_operatory_mode -> presenter.onOperatoryModeSelected()
        }
    }

    override fun showSettingsDialog() {
        // Both buttons dismiss the dialog, but only the major button first opens the system
        // settings page for this app's package.
        createSimpleModalDialog(this,
                R.string.newsletters_settings_dialog_title,
                R.string.newsletters_settings_dialog_message,
                DialogButtons.MajorMinor(
                        getString(R.string.newsletters_settings_dialog_open),
                        {
                            PackageHelper.openAppSettings(this@NewslettersActivity, packageName)
                            dismiss()
                        },
                        getString(R.string.newsletters_settings_dialog_cancel),
                        { dismiss() })
        ).show()
    }

    override fun openUrl(url: String) {
        openCustomTab(url)
    }

    /**
     * A true `update` opens the email update screen and false opens the operatory mode screen.
     * With CLEAR_TOP, if the target is already in the task, the activities above it are cleared.
     */
    override fun openEmail(update: Boolean) {
        if (update) {
            startActivityWithFlags(Intent(this, EmailUpdateActivity::class.java), Intent.FLAG_ACTIVITY_CLEAR_TOP, null)
        } else {
            startActivityWithFlags(Intent(this, EmailOperatoryModeActivity::class.java), Intent.FLAG_ACTIVITY_CLEAR_TOP, null)
        }
    }

    /**
     * The presenter hears about mobile opt-in only when the flag is true, and only after the
     * success feedback calls back.
     */
    override fun onUpdateSucceeded(mobileOptinEnabled: Boolean) {
        viewBinding.feedbackView.showSuccess {
            if (mobileOptinEnabled) {
                presenter.onMobileOptinEnabled()
            }
        }
    }

    override fun showLoading() {
        // The list is hidden so that only the loader shows, and `displayOptIn` makes it visible
        // again.
        viewBinding.recyclerView.visibility = View.GONE
        viewBinding.loader.showLoading(R.string.newsletters_loading)
    }

    override fun showError() {
        viewBinding.feedbackView.showError(R.string.newsletters_error)
    }

    override fun displayOptIn(entries: List<NewslettersEntry>) {
        viewBinding.loader.hideLoading {
            // The `when` is used as a value, so it must cover every entry type. A Details toggle
            // reports the same entry object together with its new state.
            val itemAdapters = entries.map { entry ->
                when (entry) {
                    is NewslettersEntry.Title -> SectionLargeCenteredItemAdapter(entry)
                    is NewslettersEntry.Details -> NewslettersMediaAdapter(entry) { isEnabled ->
                        presenter.setEntryOptIn(entry, isEnabled)
                    }
                    is NewslettersEntry.Section -> NewslettersSectionAdapter(entry, ::onSectionSelected)
                    is NewslettersEntry.InfoBox -> NewslettersInfoBoxAdapter(entry) {
                        presenter.onInfoBoxClicked()
                    }
                }
            }

            // This runs inside the hide-loading callback, so the list appears only after the
            // loader is gone.
            recyclerAdapter.setItems(itemAdapters)
            viewBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onUpdateFailed(message: StringFactory) {
        // Retry reloads the whole list instead of repeating the failed update.
        viewBinding.feedbackView.showRetryableError(message.interpret(this)) {
            presenter.loadNewsletters()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume refreshes the choices after the user comes back from settings,
        // email or help screens.
        presenter.loadNewsletters()
    }

    /**
     * A true `update` opens the update help flow, and false opens the general help screen.
     */
    override fun openHelp(update: Boolean) {
        if (update) {
            openUpdateHelp(this)
        } else {
            startActivityWithFlags(Intent(this, HelpActivity::class.java), Intent.FLAG_ACTIVITY_CLEAR_TOP, null)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        with(viewBinding) {
            setContentView(root)
            setupToolbar(true)

            recyclerView.run {
                layoutManager = LinearLayoutManager(this@NewslettersActivity)
                adapter = recyclerAdapter
            }
            // Without clipping, items can scroll through the inset padding rather than being cut
            // off at it.
            recyclerView.setupFragmentVerticalInset(clipToPadding = false)
        }
    }

    override fun showMessage(message: StringFactory, description: StringFactory?) {
        // The description is optional, and a null one is passed on as null.
        viewBinding.loader.showMessage(message.interpret(this), description?.interpret(this))
    }
}
