/*
 * Renders the card management menu into the menuContent container and forwards what the user does
 * on it to the presenter, which answers through the view contract methods below. displayMenu
 * builds every section from menuProvider once per view, then passes the card state stored in the
 * arguments to the presenter; later states arrive through updateState. Each featured action of a
 * General section has its layout inflated and is then passed to presenter.onActionClicked, and the
 * open* contract methods bind switches and rows inside those layouts, so they rely on the matching
 * layout already being in menuContent. The blocking choice sheet is kept in bottomSheetDialog and
 * shared by showBlockingBottomSheet, showOnlineBlocking, hideOnlineBlockingLoader and pause, while
 * navigation goes through CardNavigationHelper and analytics tags record page loads and clicks.
 */
package fr.lantabex.pulsar.cards.ui.manage.menu.menu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.manage.CardManageState
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuProvider
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection
import fr.lantabex.pulsar.sdk.dispatcher.events.AccountTileEvent
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.PackageHelper
import fr.lantabex.pulsar.sdk.ui.controller.navigation.ProfileNavigationProvider
import fr.lantabex.pulsar.sdk.ui.controller.navigation.makeCall
import fr.lantabex.pulsar.sdk.ui.promotionalinterstitial.AnchorXPosition
import fr.lantabex.pulsar.sdk.ui.promotionalinterstitial.AnchorYPosition
import fr.lantabex.pulsar.sdk.ui.promotionalinterstitial.FocusView
import fr.lantabex.pulsar.sdk.ui.promotionalinterstitial.PromotionalInterstitialDialogFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.sdk.utils.extension.android.rightDrawable
import fr.lantabex.pulsar.sdk.utils.extension.android.statusBarHeight
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.makeHtml
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.widget.SafeSwitch
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout
import org.koin.android.ext.android.inject

/**
 * Acts as the contract's View for the card menu; its presenter and providers are injected by Koin
 * on first access.
 */
class CardMenuFragment : MvpFragment<CardMenuContract.View, CardMenuContract.Presenter>(), CardMenuContract.View {

    override val layoutId = R.layout.card_manage_menu_fragment
    override val presenter: CardMenuContract.Presenter by inject()

    /**
     * Supplies the ordered list of sections that displayMenu renders and showInformation walks
     * again.
     */
    private val menuProvider: CardMenuProvider by inject()

    /**
     * Builds the intent that opens the profile screen from the advisor buttons of the blocked and
     * suspended sections.
     */
    private val profileNavProvider: ProfileNavigationProvider by inject()

    /**
     * Null until a Blocking action is rendered; each render replaces it with a new dialog, and
     * every use goes through a safe call, so those calls do nothing before then.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Appends a section title and then a divider to menuContent, in that order, so each title sits
     * directly above its own divider line.
     */
    private fun addSectionHeader(@StringRes title: Int) {
        // Add header
        findView<LinearLayout>(R.id.menuContent).inflate(R.layout.card_manage_menu_section_header).apply {
            (this as TextView).also {
                // The header layout's root is cast to TextView, so that layout must have a
                // TextView as its root.
                val headerTitle = getString(title)
                it.text = headerTitle
                // The spoken description wraps the title in a formatted string, so screen readers
                // hear it as a section title rather than as plain text.
                it.contentDescription = getString(R.string.card_menu_section_title_content_description, headerTitle)
            }
            findView<LinearLayout>(R.id.menuContent).addView(this)
        }

        // Add header divider
        findView<LinearLayout>(R.id.menuContent).inflate(R.layout.content_divider).apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.margin_padding_size_medium)
                // Insets the divider by the medium margin on the left and right only; top and
                // bottom stay at zero.
                setMargins(margin, 0, margin, 0)
            }.also {
                // Assigning the params back makes the view lay itself out again with the changed
                // margins.
                layoutParams = it
            }
            findView<LinearLayout>(R.id.menuContent).addView(this)
        }
    }

    /**
     * Replaces the subtitle of the not-activated mobile payment block with the message shown when
     * that payment app is disabled.
     */
    override fun showPaylibDisabled() {
        findView<TextView>(R.id.cardMobilePaymentNotActivatedSubtitle)
            .setText(R.string.card_menu_msg_disable_card_paylib_app)
    }

    override fun showPhoneNumberUnavailable() {
        findView<TextView>(R.id.cardMobilePaymentUnavailableSubtitle).setText(R.string.card_menu_msg_call_advisor)
    }

    /**
     * Sets the checked state of the mobile payment switch from the given flag.
     */
    override fun setMobilePaymentChecked(visible: Boolean) {
        findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setSafeChecked(visible)
    }

    /**
     * Reports whether the mobile payment app is installed, using the package name kept in the
     * string resources.
     */
    override fun isChecked(): Boolean {
        return PackageHelper.isInstalledAppPackage(
            compatActivity,
            getString(R.string.card_mobpay_package_name)
        )
    }

    /**
     * Both a tap on the row and a toggle of the switch put the switch back to the given value and
     * show the locked card toast, so the user cannot change it from here.
     */
    override fun updateMobilePaymentSwitch(enabled: Boolean) {
        findView<ConstraintLayout>(R.id.cardMobilePaymentAreaWithSwitch).setOnClickListener {
            findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setSafeChecked(enabled)
            showLockedCardToast()
        }
        findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setOnCheckedChangeListener { _, _ ->
            findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setSafeChecked(enabled)
            showLockedCardToast()
        }
    }

    /**
     * Reopens the cards screen once locking has succeeded.
     */
    override fun showLockSuccess() {
        CardNavigationHelper.openCards(compatActivity)
    }

    /**
     * Asks for confirmation before turning mobile payment off: confirming calls
     * presenter.setBlocked(true), while cancelling closes the dialog and sets the switch back to
     * checked.
     */
    override fun showSingleCardMenu() {
        AlertDialog.Builder(compatActivity).apply {
            setTitle(R.string.card_mobpay_remove_mobile_payment_dialog_title)
            setMessage(R.string.card_mobpay_remove_mobile_payment_dialog_message)
            setPositiveButton(R.string.card_mobpay_remove_mobile_payment_dialog_action_confirm) { _, _ ->
                presenter.setBlocked(true)
            }
            setNegativeButton(R.string.card_mobpay_remove_mobile_payment_dialog_action_cancel) { dialog, _ ->
                dialog.cancel()
                findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setSafeChecked(true)
            }
        }.create().show()
    }

    override fun showMobilePaymentUnavailable() {
        findView<MaterialButton>(R.id.cardMobilePaymentButton).setOnClickListener { showLockedCardToast() }
    }

    /**
     * Anchors the promotional interstitial on the threshold row, centred horizontally and shifted
     * down by the menu container's offset plus the status bar height.
     */
    override fun showPromotionalInterstitial(cardId: String) {
        val cardThresholdAction = findView<ConstraintLayout>(R.id.cardThresholdAction)
        val anchorPosition = FocusView(
            cardThresholdAction,
            AnchorXPosition.CENTER,
            AnchorYPosition.RELATIVE,
            offsetY = getTopOffset(),
            offsetStatusBar = compatActivity.statusBarHeight
        )

        // Shows nothing when the parent fragment is not attached to an activity; the cast assumes
        // that activity is an AppCompatActivity.
        parentFragment?.activity?.let {
            val appCompatActivity = it as AppCompatActivity
            analytics.tag(
                TagType.PULSAR_CARDS_CLICK_EVENT_PAGELOAD_PROMOTIONCARTE,
                "fonctionnalite" to "augmentation plafonds"
            )
            // The lambda argument opens the threshold increase screen, while the trailing lambda
            // only tags that the promotion was abandoned.
            PromotionalInterstitialDialogFragment.show(
                appCompatActivity,
                anchorPosition,
                R.string.card_promotional_interstitial_increase_threshold_title,
                R.string.card_promotional_interstitial_increase_threshold_description,
                R.string.card_promotional_interstitial_increase_threshold_mention,
                { openThresholdIncrease(appCompatActivity, cardId) }
            ) {
                analytics.tag(TagType.PULSAR_CARDS_CLICKEVENT_PROMOTIONCARTE_ABANDON)
            }
        }
    }

    /**
     * Opens the thresholds screen for the card and tags the promotion as followed, with the same
     * feature label as the page load tag.
     */
    private fun openThresholdIncrease(activity: AppCompatActivity, cardId: String) {
        CardNavigationHelper.openThresholds(activity, cardId)
        analytics.tag(
            TagType.PULSAR_CARDS_CLICKEVENT_PROMOTIONCARTE_SUIVANT,
            "fonctionnalite" to "augmentation plafonds"
        )
    }

    /**
     * Opens the same thresholds screen as the promotion but without any analytics tag.
     */
    override fun openManagement(cardId: String) {
        CardNavigationHelper.openThresholds(compatActivity, cardId)
    }

    /**
     * Does nothing when the fragment has no parent fragment, because navigation starts from that
     * parent.
     */
    override fun openOnlineBlocking(cardId: String) {
        parentFragment?.let { CardNavigationHelper.navigateToCardScreen(it, cardId) }
    }

    /**
     * Sends every featured action of every General section to the presenter again without
     * inflating any layouts, so it only works after displayMenu has built those sections.
     */
    override fun showInformation() {
        for (section in menuProvider.getMenuSections()) {
            if (section is CardMenuSection.General) {
                for (menuAction in section.actions.filter { it.isFeatured }) {
                    presenter.onActionClicked(menuAction)
                }
            }
        }
    }

    /**
     * Each label is shown only when the presenter returns one; a null label leaves that TextView
     * untouched, and a present one is resolved against the activity and rendered as HTML.
     */
    private fun showShippingMessages(shippingOrderState: Boolean) {
        presenter.getFirstLabel(shippingOrderState)?.let {
            findView<TextView>(R.id.cardShippingSubMessage).visibility = View.VISIBLE
            findView<TextView>(R.id.cardShippingSubMessage).text = it.interpret(compatActivity).makeHtml()
        }

        // getThirdLabel fills the main shipping message, while getFirstLabel above fills the sub
        // message.
        presenter.getThirdLabel(shippingOrderState)?.let {
            findView<TextView>(R.id.cardShippingMessage).visibility = View.VISIBLE
            findView<TextView>(R.id.cardShippingMessage).text = it.interpret(compatActivity).makeHtml()
        }
    }

    /**
     * getFourthLabel fills the blocked sub message and getSecondLabel the main blocked message,
     * each only when it is not null.
     */
    private fun showBlockedMessages(blockedState: Boolean) {
        presenter.getFourthLabel(blockedState)?.let {
            findView<TextView>(R.id.cardBlockedSubMessage).visibility = View.VISIBLE
            findView<TextView>(R.id.cardBlockedSubMessage).text = it.interpret(compatActivity).makeHtml()
        }

        presenter.getSecondLabel(blockedState)?.let {
            findView<TextView>(R.id.cardBlockedMessage).visibility = View.VISIBLE
            findView<TextView>(R.id.cardBlockedMessage).text = it.interpret(compatActivity).makeHtml()
        }
    }

    /**
     * Fills the same two blocked views as showBlockedMessages, but from the action label and the
     * subtitle instead of the state-based labels.
     */
    private fun showBlockedSubMessages() {
        presenter.getActionLabel()?.let {
            findView<TextView>(R.id.cardBlockedSubMessage).visibility = View.VISIBLE
            findView<TextView>(R.id.cardBlockedSubMessage).text = it.interpret(compatActivity).makeHtml()
        }
        presenter.getSubtitle()?.let {
            findView<TextView>(R.id.cardBlockedMessage).visibility = View.VISIBLE
            findView<TextView>(R.id.cardBlockedMessage).text = it.interpret(compatActivity).makeHtml()
        }
    }

    /**
     * Inverts the switch's current checked state, so a toggle already shown on screen is put back
     * after the request failed.
     */
    override fun showLockError() {
        val cardLockedSwitch = findView<SafeSwitch>(R.id.cardLockedSwitch)
        cardLockedSwitch.setSafeChecked(!cardLockedSwitch.isChecked)
    }

    /**
     * Puts the remote payment switch back the same way, by inverting its current state.
     */
    override fun showRemotePaymentError() {
        val cardRemotePaymentSwitch = findView<SafeSwitch>(R.id.cardRemotePaymentSwitch)
        cardRemotePaymentSwitch.setSafeChecked(!cardRemotePaymentSwitch.isChecked)
    }

    /**
     * Puts the abroad payment switch back the same way, by inverting its current state.
     */
    override fun showAbroadPaymentError() {
        val cardAbroadPaymentSwitch = findView<SafeSwitch>(R.id.cardAbroadPaymentSwitch)
        cardAbroadPaymentSwitch.setSafeChecked(!cardAbroadPaymentSwitch.isChecked)
    }

    /**
     * The button label offers to download the app, and a tap tags the click and opens the store
     * page for the mobile payment package.
     */
    override fun showMobilePaymentActivation() {
        findView<MaterialButton>(R.id.cardMobilePaymentButton)
            .setText(R.string.card_menu_action_mobile_payment_action_download_app)
        findView<MaterialButton>(R.id.cardMobilePaymentButton).setOnClickListener {
            analytics.tag(TagType.PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_TELECHARGER_APPLICATION_PAIEMENT_MOBILE)
            PackageHelper.openStore(
                compatActivity,
                getString(R.string.card_mobpay_package_name)
            )
        }
    }

    /**
     * The button label offers to open the app, and a tap tags the click and launches the installed
     * mobile payment package.
     */
    override fun showMobilePaymentDeactivation() {
        findView<MaterialButton>(R.id.cardMobilePaymentButton)
            .setText(R.string.card_menu_action_mobile_payment_action_open_app)
        findView<MaterialButton>(R.id.cardMobilePaymentButton).setOnClickListener {
            analytics.tag(TagType.PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_FINALISER_ACTIVATION_PAIEMENT_MOBILE)
            CardNavigationHelper.openApp(compatActivity, getString(R.string.card_mobpay_package_name))
        }
    }

    /**
     * Despite the parameter name, true draws the four views at full opacity and false dims them to
     * 0.6.
     */
    override fun setMobilePaymentEnabled(isBlocked: Boolean) {
        setAlphaByState(findView<ImageView>(R.id.cardMobilePaymentNotActivatedLogo), isBlocked)
        setAlphaByState(findView<TextView>(R.id.cardMobilePaymentNotActivatedTitle), isBlocked)
        setAlphaByState(findView<TextView>(R.id.cardMobilePaymentNotActivatedSubtitle), isBlocked)
        setAlphaByState(findView<MaterialButton>(R.id.cardMobilePaymentButton), isBlocked)
    }

    /**
     * Opens mobile payment enrollment for the card, passing along the entry point string
     * unchanged.
     */
    override fun openMobilePaymentEnrollment(cardId: String, entryPoint: String) {
        CardNavigationHelper.openCard(compatActivity, cardId, entryPoint)
    }

    /**
     * TextView.setText(Int) takes a string resource id, so count must be a resource id and not a
     * number to display.
     */
    override fun setMobPaySubtitle(count: Int) {
        findView<TextView>(R.id.cardMobilePaymentSubtitle).setText(count)
        findView<ConstraintLayout>(R.id.cardMobilePaymentAreaWithSwitch).setOnClickListener {
            // A tap on the row inverts the switch, for example from off to on, and passes the new
            // value (true) to presenter.setLoading.
            val isGoingOn = findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).isChecked.not()
            findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setSafeChecked(isGoingOn)
            presenter.setLoading(isGoingOn)
        }
        findView<SafeSwitch>(R.id.cardMobilePaymentSwitch).setOnCheckedChangeListener { _, isChecked: Boolean ->
            presenter.setLoading(isChecked)
        }
    }

    override fun openHelp(cardId: String) {
        parentFragment?.let { CardNavigationHelper.navigateToCardDetails(it, cardId) }
    }

    /** The menu follows the state of the cards screen. */
    fun updateState(state: CardManageState) = presenter.onCardStateChanged(state)

    /** The blocking choice sheet closes when the screen pauses. */
    override fun pause() {
        // Does nothing when no blocking sheet has been created yet.
        bottomSheetDialog?.dismiss()
    }

    /**
     * Opens the card code screen with the given code.
     */
    override fun showCardCode(cardCode: String) {
        CardNavigationHelper.openCardCode(compatActivity, cardCode)
    }

    /**
     * Same opacity rule as setMobilePaymentEnabled, applied to the switch, logo and subtitle of
     * the switch variant of the block.
     */
    override fun setMobPaySubtitleVisible(isBlocked: Boolean) {
        setAlphaByState(findView<SafeSwitch>(R.id.cardMobilePaymentSwitch), isBlocked)
        setAlphaByState(findView<ImageView>(R.id.cardMobilePaymentLogo), isBlocked)
        setAlphaByState(findView<TextView>(R.id.cardMobilePaymentSubtitle), isBlocked)
    }

    override fun displayMenu() {
        // Sections are only built once per view
        if (findView<LinearLayout>(R.id.menuContent).childCount == 0) {
            // Renders the sections in the provider's order, so the order of that list is the order
            // on screen.
            for (section in menuProvider.getMenuSections()) {
                renderSection(section)
            }
            // The state comes from the arguments set by newInstance and is sent only after every
            // section exists, so views touched by that state are already inflated.
            presenter.onCardStateChanged(arguments?.getSerializable("CARD_STATE") as CardManageState)
        }
    }

    /**
     * Reveals the online option in a sheet that was created while loading; nothing happens when no
     * sheet exists or it lacks that view.
     */
    override fun showOnlineBlocking() {
        bottomSheetDialog?.findViewById<TextView>(R.id.onlineBlocking)?.let {
            it.visibility = View.VISIBLE
            it.rightDrawable(R.drawable.ic_icon_page)
            it.setOnClickListener {
                // The sheet is dismissed before the presenter handles the choice, the same order
                // as in showBlockingBottomSheet.
                bottomSheetDialog?.dismiss()
                presenter.onBlockingMediaSelected(CardMenuContract.BlockingMedia.ONLINE)
            }
        }
    }

    override fun callBlockingCenter() {
        // The number is resolved once and used both in the message and in the call, so the dialog
        // shows exactly the number that is dialled.
        val phoneNumber = presenter.getBlockingPhoneNumber().interpret(compatActivity)
        AlertDialog.Builder(compatActivity).apply {
            setTitle(R.string.card_blocking_center)
            setMessage(getString(R.string.card_blocking_by_phone_dialog_message, phoneNumber))
            setPositiveButton(R.string.card_blocking_by_phone_call_button) { _, _ ->
                requireContext().makeCall(phoneNumber)
                analytics.tag(TagType.PULSAR_CARDS_CLICK_EVENT_OPPOSITION_CENTRE_APPEL_APPELER)
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
                analytics.tag(TagType.PULSAR_CARDS_CLICK_EVENT_OPPOSITION_CENTRE_APPEL_ANNULER)
            }
        }.create().show()
        // The page load tag is sent as soon as the dialog is shown, before the user picks either
        // button.
        analytics.tag(TagType.PULSAR_CARDS_PAGE_LOAD_OPPOSITION_CENTRE_APPEL)
    }

    override fun showAccountInfos(accountInfos: AccountTileEvent.AccountInfos) {
        // The tile layout is attached straight to menuContent and its views are then looked up and
        // filled.
        findView<LinearLayout>(R.id.menuContent).inflate(R.layout.card_manage_menu_account_tile, true)
        findView<CardView>(R.id.accountTile).visibility = View.VISIBLE
        findView<TextView>(R.id.ownerNameAccount).text = accountInfos.ownerName
        findView<TextView>(R.id.labelAccount).text = accountInfos.label
        findView<TextView>(R.id.numberAccount).text = accountInfos.reference
        findView<CardView>(R.id.accountTile).setOnClickListener {
            // A tap runs the navigation block carried by the account infos, passing it the current
            // activity.
            val block = accountInfos.navigate
            block.invoke(compatActivity)
        }
    }

    /**
     * Builds the views of one section; General sections render only their featured actions, and
     * the other kinds inflate their own info layouts.
     */
    private fun renderSection(section: CardMenuSection) {
        when (section) {
            is CardMenuSection.General -> {
                // A title of -1 means the section has no header, so no title or divider is added
                // above its actions.
                if (section.title != -1) {
                    addSectionHeader(section.title)
                }
                for (action in section.actions.filter { it.isFeatured }) {
                    // Each action is inflated before it is sent to the presenter, so its views
                    // exist when the presenter answers.
                    renderAction(action)
                    presenter.onActionClicked(action)
                }
            }
            is CardMenuSection.BlockedInfo -> {
                renderBlockedInfo(section)
            }
            is CardMenuSection.SuspendedInfo -> {
                renderSuspendedInfo(section)
            }
            is CardMenuSection.ShippingInfo -> {
                // The shipping layout is attached first so the message views filled next can be
                // found.
                findView<LinearLayout>(R.id.menuContent).inflate(R.layout.card_manage_menu_section_shipping_info, true)
                showShippingMessages(section.isShippingOrder)
            }
        }
    }

    override fun openAbroadPayment(menuAction: CardMenuAction.AbroadPayment) {
        // The switch first shows the stored activation state, whatever the enabled flag.
        findView<SafeSwitch>(R.id.cardAbroadPaymentSwitch).setSafeChecked(menuAction.isActivated)

        if (menuAction.isEnabled) {
            findView<SafeSwitch>(R.id.cardAbroadPaymentSwitch).setOnCheckedChangeListener { _, _ ->
                presenter.onResume()
            }
        } else {
            // When disabled, any toggle snaps the switch back to its stored state; an activated
            // service gets the unavailable toast and an inactive one the locked card toast.
            findView<SafeSwitch>(R.id.cardAbroadPaymentSwitch).setOnCheckedChangeListener { _, _ ->
                findView<SafeSwitch>(R.id.cardAbroadPaymentSwitch).setSafeChecked(menuAction.isActivated)
                if (menuAction.isActivated) {
                    showUnavailableToast()
                } else {
                    showLockedCardToast()
                }
            }
        }
        // An enabled switch is drawn at full opacity and a disabled one at 0.6.
        setAlphaByState(findView<SafeSwitch>(R.id.cardAbroadPaymentSwitch), menuAction.isEnabled)
    }

    override fun openRemotePayment(menuAction: CardMenuAction.RemotePayment) {
        // The switch starts from the stored activation state in both branches.
        findView<SafeSwitch>(R.id.cardRemotePaymentSwitch).setSafeChecked(menuAction.isActivated)

        if (menuAction.isEnabled) {
            // When enabled, a tap on the row inverts the switch and informs the presenter, and a
            // direct toggle informs it too.
            findView<ConstraintLayout>(R.id.cardRemotePaymentArea).setOnClickListener {
                val cardRemotePaymentSwitch = findView<SafeSwitch>(R.id.cardRemotePaymentSwitch)
                cardRemotePaymentSwitch.setSafeChecked(cardRemotePaymentSwitch.isChecked.not())
                presenter.onCardSelected()
            }
            findView<SafeSwitch>(R.id.cardRemotePaymentSwitch).setOnCheckedChangeListener { _, _ ->
                presenter.onCardSelected()
            }
        } else {
            // When disabled, both the row and the switch undo any change through
            // applyRemotePaymentState.
            findView<ConstraintLayout>(R.id.cardRemotePaymentArea).setOnClickListener {
                applyRemotePaymentState(menuAction)
            }
            findView<SafeSwitch>(R.id.cardRemotePaymentSwitch).setOnCheckedChangeListener { _, _ ->
                applyRemotePaymentState(menuAction)
            }
        }
        // Text, subtitle and switch all share the enabled flag's opacity, 1 when enabled and 0.6
        // when not.
        setAlphaByState(findView<TextView>(R.id.cardRemotePaymentText), menuAction.isEnabled)
        setAlphaByState(findView<TextView>(R.id.cardRemotePaymentSubtitle), menuAction.isEnabled)
        setAlphaByState(findView<SafeSwitch>(R.id.cardRemotePaymentSwitch), menuAction.isEnabled)
    }

    /**
     * Sets the switch back to the stored state; activated gives the unavailable toast, not
     * activated the locked card toast.
     */
    private fun applyRemotePaymentState(remote: CardMenuAction.RemotePayment) {
        findView<SafeSwitch>(R.id.cardRemotePaymentSwitch).setSafeChecked(remote.isActivated)
        if (remote.isActivated) {
            showUnavailableToast()
        } else {
            showLockedCardToast()
        }
    }

    /**
     * Only binds the insurance row's tap to the presenter; the action's own data is not read.
     */
    override fun openInsurance(menuAction: CardMenuAction.Insurance) {
        findView<ConstraintLayout>(R.id.cardInsuranceAction).setOnClickListener {
            presenter.onInsuranceClicked()
        }
    }

    override fun openThresholds(menuAction: CardMenuAction.Thresholds) {
        // A disabled view does not call its click listener, so when enabled is false the listener
        // set below never runs.
        findView<ConstraintLayout>(R.id.cardThresholdAction).isEnabled = menuAction.enabled

        findView<ConstraintLayout>(R.id.cardThresholdAction).setOnClickListener {
            presenter.onManageClicked()
        }
    }

    override fun openLocking(menuAction: CardMenuAction.Locking) {
        // The lock switch starts from the action's locked flag.
        findView<SafeSwitch>(R.id.cardLockedSwitch).setSafeChecked(menuAction.isLocked)

        findView<SafeSwitch>(R.id.cardLockedSwitch).setOnCheckedChangeListener { _, _ ->
            presenter.onDestroy()
        }
    }

    /**
     * Stops the online blocking shimmer in the sheet, if a sheet exists and holds that layout.
     */
    override fun hideOnlineBlockingLoader() {
        bottomSheetDialog?.findViewById<ShimmeringFrameLayout>(R.id.shimmeringLayoutBlockingOnline)?.stop()
    }

    override fun openServiceDetails(menuAction: CardMenuAction.ServiceDetails) {
        findView<ConstraintLayout>(R.id.serviceDetailsAction).setOnClickListener {
            presenter.onPause()
        }
    }

    /**
     * Appends one action: its layout when the presenter gives one (none when null), the blocking
     * sheet for a Blocking action, and always a divider after it.
     */
    private fun renderAction(action: CardMenuAction) {
        presenter.getActionIconRes(action)?.let {
            findView<LinearLayout>(R.id.menuContent).inflate(it, true)
        }

        when (action) {
            is CardMenuAction.Blocking -> {
                // The sheet is built here because its trigger, the cardBlockAction view, comes
                // from the layout just inflated above.
                showBlockingBottomSheet(
                    findView<LinearLayout>(R.id.menuContent),
                    action.isOnlineBlockingAvailable,
                    action.isLoading,
                )
            }
            else -> Unit
        }

        // Same divider as under section titles, with medium margins on both sides.
        findView<LinearLayout>(R.id.menuContent).inflate(R.layout.content_divider).apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.margin_padding_size_medium)
                setMargins(margin, 0, margin, 0)
            }.also {
                layoutParams = it
            }
            findView<LinearLayout>(R.id.menuContent).addView(this)
        }
    }

    /**
     * Creates a new blocking sheet on each call and stores it, replacing any earlier one.
     */
    private fun showBlockingBottomSheet(
        parent: View,
        isOnlineBlockingAvailable: Boolean,
        isLoadingOnlineBlocking: Boolean,
    ) {
        bottomSheetDialog = BottomSheetDialog(compatActivity)
        // Inflating with the parent but without attaching gives the sheet view layout params from
        // that parent while keeping it out of menuContent.
        val bottomSheetView = layoutInflater.inflate(
            R.layout.card_manage_blocking_bottom_sheet,
            parent as ViewGroup,
            false
        )
        // Loading starts the shimmer and leaves the online option as the layout defines it; loaded
        // and available shows the option; loaded and unavailable does nothing here.
        if (isLoadingOnlineBlocking) {
            bottomSheetView.findViewById<ShimmeringFrameLayout>(R.id.shimmeringLayoutBlockingOnline).start()
        } else if (isOnlineBlockingAvailable) {
            bottomSheetView.findViewById<ShimmeringFrameLayout>(R.id.shimmeringLayoutBlockingOnline).stop()
            bottomSheetView.findViewById<TextView>(R.id.onlineBlocking).visibility = View.VISIBLE
            bottomSheetView.findViewById<TextView>(R.id.onlineBlocking).rightDrawable(
                R.drawable.ic_icon_page
            )
            bottomSheetView.findViewById<TextView>(R.id.onlineBlocking).setOnClickListener {
                bottomSheetDialog?.dismiss()
                presenter.onBlockingMediaSelected(CardMenuContract.BlockingMedia.ONLINE)
            }
        }
        // The phone option is bound in every case, whatever the online state.
        bottomSheetView.findViewById<TextView>(R.id.phoneBlocking).rightDrawable(
            R.drawable.ic_icon_call
        )
        bottomSheetView.findViewById<TextView>(R.id.phoneBlocking).setOnClickListener {
            bottomSheetDialog?.dismiss()
            presenter.onBlockingMediaSelected(CardMenuContract.BlockingMedia.PHONE)
        }

        bottomSheetDialog?.setContentView(bottomSheetView)
        // The sheet only opens when the block action is tapped, and each opening is tagged as a
        // page load.
        findView<TextView>(R.id.cardBlockAction).setOnClickListener {
            bottomSheetDialog?.show()
            analytics.tag(TagType.PULSAR_CARDS_PAGE_LOAD_OPPOSITION_CHOIX_PROCESS)
        }
    }

    /**
     * Reuses the blocked info layout for a suspended card, with only the call advisor button left
     * visible.
     */
    private fun renderSuspendedInfo(suspended: CardMenuSection.SuspendedInfo) {
        findView<LinearLayout>(R.id.menuContent).inflate(R.layout.card_manage_menu_section_blocked_info, true)

        // The advisor flag selects which labels the presenter returns for the blocked messages.
        showBlockedMessages(suspended.isBlockedByAdvisor)

        // Define actions
        findView<MaterialButton>(R.id.cardBlockedOrderCard).also {
            it.visibility = View.GONE
        }
        findView<MaterialButton>(R.id.cardBlockedShowOrderedCard).also {
            it.visibility = View.GONE
        }
        findView<MaterialButton>(R.id.cardBlockedCallAdvisor).also {
            it.visibility = View.VISIBLE
        }
        findView<MaterialButton>(R.id.cardBlockedCallAdvisor).setOnClickListener {
            openProfileNavigation()
        }
    }

    /**
     * Starts the profile screen built by profileNavProvider from the current activity.
     */
    private fun openProfileNavigation() {
        startActivity(profileNavProvider.getProfileIntent(compatActivity))
    }

    /**
     * Fills the blocked info layout; the order card button shows only when a new order is possible
     * and the show ordered card button only when one was already ordered.
     */
    private fun renderBlockedInfo(blocked: CardMenuSection.BlockedInfo) {
        findView<LinearLayout>(R.id.menuContent).inflate(R.layout.card_manage_menu_section_blocked_info, true)

        showBlockedSubMessages()
        findView<MaterialButton>(R.id.cardBlockedOrderCard).also {
            // Check if new card order is possible
            it.visibility = if (blocked.isNewCardOrderPossible) View.VISIBLE else View.GONE
        }
        findView<MaterialButton>(R.id.cardBlockedOrderCard).setOnClickListener {
            presenter.onHelpClicked()
            analytics.tag(TagType.PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_COMMANDER_NOUVELLE_CARTE)
        }
        findView<MaterialButton>(R.id.cardBlockedShowOrderedCard).also {
            // Check if card is ordered
            it.visibility = if (blocked.hasNewCardBeenOrdered) View.VISIBLE else View.GONE
        }
        findView<MaterialButton>(R.id.cardBlockedShowOrderedCard).setOnClickListener {
            presenter.onDetailsClicked()
            analytics.tag(TagType.PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_VOIR_NOUVELLE_CARTE)
        }

        findView<TextView>(R.id.cardBlockedOrderWithAdvisorMessage).also {
            // The advisor message and the call advisor button share the same presenter check, so
            // they are always shown or hidden together.
            it.visibility = if (presenter.isBlockedInfoVisible(blocked)) View.VISIBLE else View.GONE
        }

        findView<MaterialButton>(R.id.cardBlockedCallAdvisor).also {
            // Check if call advisor is needed
            it.visibility = if (presenter.isBlockedInfoVisible(blocked)) View.VISIBLE else View.GONE
        }
        // Set click listener
        findView<MaterialButton>(R.id.cardBlockedCallAdvisor).setOnClickListener {
            openProfileNavigation()
        }
    }

    /**
     * Returns the menu container's top edge on screen, minus the status bar height when that edge
     * is below zero.
     */
    private fun getTopOffset(): Float {
        // getLocationOnScreen writes x then y into this two-slot array; when the parent view or
        // container is missing, both stay 0 and the result is 0.
        val toolbarContainer = IntArray(2)
        parentFragment?.view?.findViewById<View>(R.id.cardMenuContainer)?.getLocationOnScreen(toolbarContainer)

        // For example, y = 300 and a status bar of 75 give 225f; y = 0 returns 0f with nothing
        // subtracted.
        return if (toolbarContainer[1] > 0) {
            toolbarContainer[1] - compatActivity.statusBarHeight
        } else {
            toolbarContainer[1]
        }.toFloat()
    }

    /**
     * Every locked card toast is also tagged as a page load.
     */
    private fun showLockedCardToast() {
        Toast.makeText(context, R.string.card_menu_msg_locked_card, Toast.LENGTH_SHORT).show()
        analytics.tag(TagType.PULSAR_CARDS_PAGE_LOAD_TOASTER_DEVERROUILLER_VOTRE_CARTE)
    }

    /**
     * Unlike the locked card toast, this one sends no analytics tag.
     */
    private fun showUnavailableToast() {
        Toast.makeText(context, R.string.card_menu_msg_unavailable, Toast.LENGTH_SHORT).show()
    }

    /**
     * True gives full opacity and false gives 0.6, whatever the caller's flag means.
     */
    private fun setAlphaByState(view: View, isBlocked: Boolean) {
        view.alpha = if (isBlocked) 1f else 0.6f
    }

    // Looks up a view in the fragment layout, including the sections inflated into it

    companion object {
        /**
         * Stores the state under the key that displayMenu reads back, so CardManageState has to be
         * Serializable for the bundle.
         */
        fun newInstance(state: CardManageState): CardMenuFragment {
            return CardMenuFragment().apply {
                arguments = bundleOf("CARD_STATE" to state)
            }
        }
    }
}
