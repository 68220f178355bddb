/*
 * Runs the contact screen: it inflates a view binding, shows a RecyclerView menu and an agency
 * header, and passes every user action to the injected presenter. The presenter calls back into
 * the View methods here to render the menu, switch between the agency and alternate containers,
 * and navigate. Each menu entry becomes a row adapter whose click listener is a presenter method
 * reference, so rows never navigate on their own. Navigation uses explicit intents, intents built
 * by ContactNavigationProvider, or navigationRouter keys. The ACCESS_EXTRA_MENU feature decides
 * the highlighted navigation item, the up arrow and the back behaviour.
 */
package fr.lantabex.pulsar.contact.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.databinding.ContactMainActivityBinding
import fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailActivity
import fr.lantabex.pulsar.contact.ui.main.adapters.AgenciesAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.AgenciesAndCashMachine
import fr.lantabex.pulsar.contact.ui.main.adapters.AppointmentAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.CardBlocking
import fr.lantabex.pulsar.contact.ui.main.adapters.CardBlockingAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.ContactMenuEntry
import fr.lantabex.pulsar.contact.ui.main.adapters.FaqAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.FrequentlyAskedQuestions
import fr.lantabex.pulsar.contact.ui.main.adapters.Header
import fr.lantabex.pulsar.contact.ui.main.adapters.HeaderAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.MakeAppointment
import fr.lantabex.pulsar.contact.ui.main.adapters.MakeSuggestion
import fr.lantabex.pulsar.contact.ui.main.adapters.Messaging
import fr.lantabex.pulsar.contact.ui.main.adapters.MessagingAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.ReportBug
import fr.lantabex.pulsar.contact.ui.main.adapters.ReportBugAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.SuggestionAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.SupportAndBlockingPro
import fr.lantabex.pulsar.contact.ui.main.adapters.SupportBlockingProAdapter
import fr.lantabex.pulsar.contact.ui.main.adapters.UsefulNumbers
import fr.lantabex.pulsar.contact.ui.main.adapters.UsefulNumbersAdapter
import fr.lantabex.pulsar.contact.ui.reportbug.issue.ReportBugIssueActivity
import fr.lantabex.pulsar.sdk.configuration.hasFeature
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.SessionFrameName
import fr.lantabex.pulsar.sdk.ui.controller.hasBackButton
import fr.lantabex.pulsar.sdk.ui.controller.navigation.ContactNavigationProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.startActivityWithFlags
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.setupLayoutManager
import org.koin.android.ext.android.inject

@Suppress("TooManyFunctions")
internal class ContactMainActivity : MvpActivity<ContactMainContract.View, ContactMainContract.Presenter>(),
    ContactMainContract.View {

    /**
     * Resolved from Koin on first access, not when the activity is constructed.
     */
    override val presenter: ContactMainContract.Presenter by inject()

    private val navigationProvider: ContactNavigationProvider by inject()

    val sessionFrameName = SessionFrameName.CONTACT

    val upNavigationEnabled = true

    /**
     * Computed once during construction, so navigationRouter must already be usable then:
     * contactFragment is highlighted when the extra menu is on, accountingFragment otherwise.
     */
    override val navigationItemId = if (navigationRouter.hasFeature(ContactFeatures.ACCESS_EXTRA_MENU)) {
        R.id.contactFragment
    } else {
        R.id.accountingFragment
    }

    /**
     * Inflated on first access, which is setContentView in initView; NONE skips locking because it
     * is only read from activity callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ContactMainActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        // The up arrow shows when the caller asked for back navigation, or when the extra menu is
        // enabled, where back leads to the menu (see onBackPressedCustom).
        setupToolbar(intent.hasBackButton() || navigationRouter.hasFeature(ContactFeatures.ACCESS_EXTRA_MENU), false)

        // The adapter is attached once here, and renderMenu later only replaces its items, so this
        // same instance must stay on the RecyclerView.
        binding.recyclerView.adapter = menuAdapter
        binding.recyclerView.setupLayoutManager()
    }

    private fun setupAgencyClickListener() {
        // Called on each showAgencyHeader; a new setOnClickListener replaces the previous
        // listener, so repeated calls do not stack handlers.
        binding.agency.setOnClickListener {
            presenter.onAgencyClicked()
        }
    }

    override fun showMainContent() {
        // The two containers are exclusive; GONE rather than INVISIBLE keeps the hidden one from
        // taking layout space.
        binding.agencyContainer.root.visibility = View.VISIBLE
        binding.alternateContainer.root.visibility = View.GONE
    }

    override fun showAlternateContent() {
        binding.alternateContainer.root.visibility = View.VISIBLE
        binding.agencyContainer.root.visibility = View.GONE
    }

    override fun showAgencyHeader(title: StringFactory, accessibilityDescription: StringFactory) {
        // The row becomes visible and clickable only here, so before the presenter sends a header
        // the agency row cannot trigger onAgencyClicked.
        binding.agency.apply {
            visibility = View.VISIBLE
            contentDescription = accessibilityDescription.interpret(this@ContactMainActivity)
        }
        binding.agencyContainer.title.text = title.interpret(this)
        binding.agencyContainer.subtitle.text = getString(R.string.contact_agency_label)

        setupAgencyClickListener()
    }

    override fun showAgencyLoader() {
        // Content is hidden while the shimmer runs; hideAgencyLoader reverses this.
        binding.agencyContainer.content.visibility = View.GONE
        binding.agencyContainer.loader.root.startShimmer()
    }

    override fun hideAgencyLoader() {
        // The content reappears only in the callback passed to stopShimmer, so it shows after the
        // shimmer has stopped.
        binding.agencyContainer.loader.root.stopShimmer {
            binding.agencyContainer.content.visibility = View.VISIBLE
        }
    }

    override fun navigateToAgencyDetail() {
        val destination = ContactAgencyDetailActivity::class.java
        startActivity(Intent(this, destination), null)
    }

    override fun renderMenu(adapterMenuList: List<ContactMenuEntry>) {
        // Builds one row adapter per entry, keeping the presenter's order as the on-screen order.
        menuAdapter.setItems(adapterMenuList.map { createAdapter(it) })
    }

    /**
     * Typed Any because it holds row adapters of several unrelated types.
     */
    private val menuAdapter = GenericRecyclerViewAdapter<Any>()

    /**
     * With no else branch, this when expression compiles only while it covers every
     * ContactMenuEntry subtype, so a new entry type needs its own branch here. Header is the only
     * row built without a click listener.
     */
    private fun createAdapter(item: ContactMenuEntry) = when (item) {
        is CardBlocking -> CardBlockingAdapter(
            item = item,
            listener = presenter::cardBlockingClicked
        )
        is Header -> HeaderAdapter(
            item = item
        )
        is Messaging -> MessagingAdapter(
            item = item,
            listener = presenter::onMessagingClicked
        )
        is MakeAppointment -> AppointmentAdapter(
            item = item,
            listener = presenter::onMakeAppointmentClicked
        )
        is AgenciesAndCashMachine -> AgenciesAdapter(
            item,
            listener = presenter::onAgenciesAndCashMachineClicked
        )
        is SupportAndBlockingPro -> SupportBlockingProAdapter(
            item,
            listener = presenter::onSupportAndBlockingProClicked
        )
        is UsefulNumbers -> UsefulNumbersAdapter(
            item,
            listener = presenter::usefulNumbersClicked
        )
        is FrequentlyAskedQuestions -> FaqAdapter(
            item,
            listener = presenter::onFrequentlyAskedQuestionsClicked
        )
        is ReportBug -> ReportBugAdapter(
            item,
            listener = presenter::onReportBugClicked
        )
        is MakeSuggestion -> SuggestionAdapter(
            item,
            listener = presenter::onMakeSuggestionClicked
        )
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume, so the presenter gets a callback on every return to this
        // screen, not just the first.
        presenter.onResume()
    }

    override fun navigateToCardBlocking() {
        startActivity(navigationProvider.getCardBlockingIntent(this))
    }

    override fun navigateToMailbox() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_MAILBOX)
    }

    override fun navigateToMessaging() {
        startActivity(navigationProvider.getMessagingIntent(this))
    }

    override fun navigateToAppointmentBooking() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_APPOINTMENT_BOOKING)
    }

    override fun navigateToFrequentlyAskedQuestions() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_FREQUENTLY_ASKED_QUESTIONS)
    }

    override fun navigateToSupport() {
        startActivity(navigationProvider.getSupportIntent(this))
    }

    override fun navigateToSupportAndBlockingPro() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_SUPPORT_AND_BLOCKING_PRO)
    }

    override fun goToMakeSuggestions(age: String) {
        // The age string goes to the provider unchanged; callers using the interface default send
        // an empty string.
        startActivity(navigationProvider.getMakeSuggestionIntent(this, age))
    }

    override fun navigateToReportBugIssue() {
        val intent = Intent(this, ReportBugIssueActivity::class.java)
        // With CLEAR_TOP, an existing ReportBugIssueActivity in the task is brought forward and
        // the activities above it are finished, instead of stacking a second copy.
        startActivityWithFlags(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, null)
    }

    override fun onBackPressedCustom() {
        // With the extra menu on, back returns to the menu, which matches the up arrow shown in
        // initView; otherwise the base behaviour applies.
        if (navigationRouter.hasFeature(ContactFeatures.ACCESS_EXTRA_MENU)) {
            navigateBackToMenu()
        } else {
            super.onBackPressedCustom()
        }
    }
}
