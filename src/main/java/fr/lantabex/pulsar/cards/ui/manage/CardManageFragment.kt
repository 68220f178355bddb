/*
 * The view of the cards screen. It passes page changes, lifecycle steps and the answers of other
 * screens to the injected presenter. It turns the presenter's calls into changes to the carousel,
 * the loader, one shared message text, the activity title, a dialog and the menu fragment held in
 * cardMenuContainer. The arguments set by newInstance are read in onStart, and only until a
 * carousel adapter exists. lastState keeps the last state given to the menu, and showError relies
 * on it.
 */
package fr.lantabex.pulsar.cards.ui.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudCenterInformationEntity
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.manage.carousel.CardCarouselAdapter
import fr.lantabex.pulsar.cards.ui.manage.error.wrongid.CardWrongIdCardFragment
import fr.lantabex.pulsar.cards.ui.manage.menu.menu.CardMenuFragment
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.UserFunctionServiceCode
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayActivity
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.navigation.makeCall
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject

/**
 * The cards screen: the carousel of the user's cards and, below, the menu of the card shown.
 */
class CardManageFragment :
    MvpFragment<CardManageContract.View, CardManageContract.Presenter>(R.layout.card_manage_fragment),
    CardManageContract.View {

    override val presenter: CardManageContract.Presenter by inject()

    /**
     * This is null until showCarousel builds an adapter. onStart treats it as the sign that the
     * cards are already loaded, and showCard and openCard do nothing while it is null.
     */
    private var carouselAdapter: CardCarouselAdapter? = null
    /**
     * The state starts as Loading. updateState and showMenu overwrite it, and showError reads it.
     */
    private var lastState: CardManageState = CardManageState.Loading()
    /**
     * The dialog is kept so that hideDialog can dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * The view is found again on each access through requireView, so it can only be used while the
     * fragment's view exists.
     */
    private val carousel get() = requireView().findViewById<ViewPager2>(R.id.cardCarousel)
    private val message get() = requireView().findViewById<TextView>(R.id.cardManageMessage)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each settled page change, including one made by setCurrentItem, reports its position to
        // the presenter.
        carousel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = presenter.onPageChanged(position)
        })
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the screen comes back into view. This check stops the cards
        // from being selected again once the carousel is built.
        if (carouselAdapter == null) {
            val args = arguments ?: Bundle()
            // With no arguments, the card ids are null and the ECB flag is false.
            presenter.selectCard(args.getString(ARG_CARD_ID), true, args.getBoolean(ARG_ECB), args.getString(ARG_FOCUSED_CARD_ID))
        }
    }

    override fun onPause() {
        // The presenter hears of the pause before the fragment is paused.
        presenter.onPause()
        super.onPause()
    }

    /** A screen opened from the menu (blocking, mobile payment) tells whether the cards changed. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Answers to any other request code are ignored.
        if (requestCode != CardNavigationHelper.REQUEST_CARD_CHANGE) return
        when {
            // A locking request wins over everything else. lockingCardIntent also sets
            // EXTRA_HAS_CHANGES to false, so that answer only locks the card.
            CardIntentHelper.isLockingRequested(data) -> presenter.performCardLocking(true)
            // Either sign is enough. For example, endIntent(true) returned with RESULT_CANCELED
            // still refreshes the cards.
            resultCode == Activity.RESULT_OK || CardIntentHelper.hasChanges(data) -> presenter.onCardsUpdated(true)
        }
    }

    // ---- loading and messages

    override fun showLoader() {
        requireView().findViewById<View>(R.id.cardManageLoader).isVisible = true
    }

    override fun hideLoader() {
        requireView().findViewById<View>(R.id.cardManageLoader).isVisible = false
    }

    override fun hideProgress() = hideLoader()

    override fun setInProgress(isInProgress: Boolean) {
        if (isInProgress) showLoader() else hideLoader()
    }

    override fun setCarouselLoading(shouldLoad: Boolean) = setInProgress(shouldLoad)

    /**
     * Errors, information and fraud texts all share this one TextView, so each call replaces the
     * text shown before.
     */
    private fun showText(text: String) {
        message.text = text
        message.isVisible = true
    }

    override fun hideError() {
        message.isVisible = false
    }

    override fun showErrorMessage(message: Int) = showText(getString(message))

    override fun showInformationMessage(message: Int) = showText(getString(message))

    override fun showMessage(message: Int) = showText(getString(message))

    override fun showException(exception: BAPIException) = showThrowable(exception)

    override fun showError() {
        // In the wrong-id state, the menu is replaced by the wrong-id fragment instead of showing
        // a message.
        if (lastState is CardManageState.WrongId) {
            childFragmentManager.beginTransaction().replace(R.id.cardMenuContainer, CardWrongIdCardFragment.newInstance()).commit()
        } else {
            showErrorMessage(R.string.card_manage_error)
        }
    }

    override fun showThrowable(error: Throwable?) {
        hideLoader()
        // A missing or blank exception message falls back to the generic error text.
        showText(error?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.card_manage_error))
    }

    /**
     * This records an analytics page load with the error type. Nothing is shown on screen.
     */
    override fun showErrorTag(tagError: String?) = analytics.trackPage("moyensdepaiement_application_Pageload_erreur", "typeErreur" to tagError)

    override fun showRetry() = showErrorMessage(R.string.card_manage_error)

    override fun hideRetry() = hideError()

    override fun showBlockingMessage() = showInformationMessage(R.string.card_manage_blocked_message)

    override fun showSuccess() = Toast.makeText(requireContext(), R.string.card_manage_success, Toast.LENGTH_SHORT).show()

    override fun showFunctionStatus(function: UserFunctionServiceCode, isActivating: Boolean) {
        Toast.makeText(requireContext(), if (isActivating) function.activatedLabel else function.deactivatedLabel, Toast.LENGTH_SHORT).show()
    }

    // ---- fraud alert and security

    override fun showFraudCenter(isInAlert: Boolean, infoFraudCenter: CardFraudCenterInformationEntity) {
        // The bank's message wins. Without it, the title depends on whether the card is in alert.
        showText(infoFraudCenter.message ?: getString(if (isInAlert) R.string.card_fraud_alert_info_title_in_alert else R.string.card_fraud_alert_info_title))
    }

    override fun callPhone(phone: String) = requireContext().makeCall(phone)

    override fun showFraudAlert() = showInformationMessage(R.string.card_fraud_alert_info_title_in_alert)

    override fun hideFraudAlert() = hideError()

    override fun showSecurPassStatus(securPassEnrolmentStatus: SecurPassEnrolmentStatus) {
        // Only NOT_ENROLLED writes a text; any other status leaves the message as it was.
        if (securPassEnrolmentStatus == SecurPassEnrolmentStatus.NOT_ENROLLED) showInformationMessage(R.string.card_manage_securpass_not_enrolled)
    }

    override fun showSecurPassOnly() = showInformationMessage(R.string.card_manage_securpass_not_enrolled)

    // ---- cards

    override fun showNoCards() {
        hideCarousel()
        hideMenu()
        showText(getString(R.string.card_manage_no_card))
    }

    override fun showEmptyState() = showNoCards()

    override fun setCardColors(ownedCardColor: Int, thirdPartyCardColor: Int, eCardColors: Int, selectedMenuId: Int) {
        // The background is the third-party colour only when selectedMenuId equals the ordinal of
        // THIRD_PARTY. Any other value gives the owned card colour.
        carousel.setBackgroundColor(if (selectedMenuId == CardHolderMenuItem.THIRD_PARTY.ordinal) thirdPartyCardColor else ownedCardColor)
    }

    override fun showCards(cards: List<CardUiModel>, selectedCardId: String?) = showCarousel(cards, selectedCardId)

    override fun setCards(cards: List<CardUiModel>) = showCarousel(cards, null)

    override fun showCardList() = refreshCards()

    override fun refreshCards() = presenter.onRefresh()

    override fun showCarousel(cards: List<CardUiModel>, selectedCardId: String?) {
        // A new adapter is built on each call and replaces the previous one.
        carouselAdapter = CardCarouselAdapter(this, cards, true)
        carousel.adapter = carouselAdapter
        carousel.isVisible = true
        // indexOfFirst gives -1 when no card matches or the id is null. Index 0 is already the
        // current page once the adapter is set. So only a positive index scrolls: a selected third
        // card gives 2, and the carousel jumps there without animation.
        val position = cards.indexOfFirst { it.id == selectedCardId }
        if (position > 0) carousel.setCurrentItem(position, false)
    }

    override fun hideCarousel() {
        carousel.isVisible = false
    }

    override fun showCard(card: CardUiModel) {
        // Any exception thrown by updateCard is swallowed, and nothing happens while there is no
        // adapter.
        carouselAdapter?.runCatching { updateCard(card) }
    }

    override fun scrollToPosition(position: Int) {
        carousel.setCurrentItem(position, false)
    }

    override fun openCard(cardId: String) {
        // The same id is passed both as the card to select and as the focused card. Nothing
        // happens before the carousel is built.
        carouselAdapter?.let { presenter.selectCard(cardId, true, false, cardId) }
    }

    /**
     * Passing false keeps the cards screen under the limits screen, so going back returns here.
     */
    override fun openCardDetails(cardId: String, isCompanionCard: Boolean) =
        CardNavigationHelper.goToThresholdsDetails(requireActivity(), cardId, false, isCompanionCard)

    override fun showCardButton(cardId: String, buttonText: Int) = showButton(buttonText)

    override fun showButton(buttonText: Int) = showInformationMessage(buttonText)

    override fun showContractStatus(cardId: String, isContractSigned: Boolean) {
        if (!isContractSigned) showInformationMessage(R.string.card_manage_contract_not_signed)
    }

    override fun showDigitalSecretCode(cardId: String, hasDigitalSecretCode: Boolean) {
        if (hasDigitalSecretCode) showInformationMessage(R.string.card_manage_digital_code)
    }

    override fun showEcard() = showInformationMessage(R.string.card_manage_ecard)

    override fun showAddCard() {
        // This opens the enrolment as a card not yet enrolled, with no card id.
        startActivity(Intent(requireContext(), MobPayActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_ENTRY_POINT, "CARD_INTENT_PARAM_NOT_ENROLLED_CARD"))
    }

    override fun showOnboarding() = showAddCard()

    override fun setAccessibilityContent(
        accessibilityContentForPreviousCard: Pair<StringFactory?, StringFactory?>,
        accessibilityContentForNextCard: Pair<StringFactory?, StringFactory?>
    ) {
        // The non-null parts are joined with spaces, previous card first. For example, (a, null)
        // and (b, c) give "a b c".
        carousel.contentDescription = listOfNotNull(
            accessibilityContentForPreviousCard.first, accessibilityContentForPreviousCard.second,
            accessibilityContentForNextCard.first, accessibilityContentForNextCard.second
        ).joinToString(" ") { it.interpret(requireContext()) }
    }

    override fun showTransitions() {
        // This keeps one page on each side built, so the neighbouring cards are ready during a
        // swipe.
        carousel.offscreenPageLimit = 1
    }

    override fun hideTransitions() {
        carousel.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
    }

    // ---- the menu of the card

    override fun updateState(state: CardManageState) {
        // The state is kept even when the container holds something other than a CardMenuFragment,
        // such as the wrong-id fragment.
        lastState = state
        (childFragmentManager.findFragmentById(R.id.cardMenuContainer) as? CardMenuFragment)?.updateState(state)
    }

    override fun showMenu() {
        // This resets the state to CardFullyLoaded and builds a new menu with it.
        // commitAllowingStateLoss lets the change run even after the fragment's state has been
        // saved.
        lastState = CardManageState.CardFullyLoaded()
        childFragmentManager.beginTransaction()
            .replace(R.id.cardMenuContainer, CardMenuFragment.newInstance(lastState))
            .commitAllowingStateLoss()
    }

    override fun hideMenu() {
        // This removes whatever the container holds, the menu or the wrong-id fragment alike.
        childFragmentManager.findFragmentById(R.id.cardMenuContainer)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    override fun showMenuItem(cardHolderMenuItem: CardHolderMenuItem?) {
        setTitle(getString(if (cardHolderMenuItem == CardHolderMenuItem.THIRD_PARTY) R.string.card_manage_third_party_cards else R.string.card_manage_title))
    }

    override fun showCardSettings() = showMenu()

    override fun showTabs() = showMenuItem(CardHolderMenuItem.OWNED)

    override fun hideTabs() = setTitle(getString(R.string.card_manage_title))

    override fun setTabsEnabled(isOwnedCardTabEnabled: Boolean, isThirdPartCardTabEnabled: Boolean) {
        // Only a disabled third-party tab changes the screen, by going back to the default title.
        if (!isThirdPartCardTabEnabled) hideTabs()
    }

    override fun setTitle(title: String) {
        requireActivity().title = title
    }

    override fun showDialog(title: Int, message: StringFactory, actionToPerform: () -> Unit, actionWhenFailed: () -> Unit) {
        // OK runs actionToPerform and Cancel runs actionWhenFailed. The dialog is kept so that
        // hideDialog can close it.
        dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message.interpret(requireContext()))
            .setPositiveButton(android.R.string.ok) { _, _ -> actionToPerform() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> actionWhenFailed() }
            .show()
    }

    override fun hideDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * The help call goes to the blocking centre number taken from the resources.
     */
    override fun showHelp() = callPhone(getString(R.string.card_blocking_center_phone_number))

    override fun close() = requireActivity().finish()

    override fun navigateBack() = requireActivity().onBackPressed()

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"
        private const val ARG_FROM_MENU = "ARG_FROM_MENU"
        private const val ARG_THRESHOLDS = "ARG_THRESHOLDS"
        private const val ARG_CONTRACT_SIGNED = "ARG_CONTRACT_SIGNED"
        private const val ARG_NEW_CARD = "ARG_NEW_CARD"
        private const val ARG_FOCUSED_CARD_ID = "ARG_FOCUSED_CARD_ID"
        private const val ARG_ECB = "ARG_ECB"

        fun newInstance(
            cardId: String,
            isFromMenu: Boolean,
            shouldSelectThresholds: Boolean,
            isContractSigned: Boolean,
            isNewCard: Boolean,
            focusedCardId: String?,
            shouldSelectECBView: Boolean
        ) = CardManageFragment().apply {
            // An empty card id is stored as null, so onStart passes no card id to the presenter.
            arguments = bundleOf(
                ARG_CARD_ID to cardId.ifEmpty { null },
                ARG_FROM_MENU to isFromMenu,
                ARG_THRESHOLDS to shouldSelectThresholds,
                ARG_CONTRACT_SIGNED to isContractSigned,
                ARG_NEW_CARD to isNewCard,
                ARG_FOCUSED_CARD_ID to focusedCardId,
                ARG_ECB to shouldSelectECBView
            )
        }
    }
}
