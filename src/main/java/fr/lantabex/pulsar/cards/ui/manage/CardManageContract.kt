/*
 * Sets the MVP contract between the card management screen and its presenter. The View is passive:
 * the presenter drives it by pushing loaders, errors, card lists, the carousel, tabs, menus,
 * dialogs and navigation. The Presenter takes lifecycle and user events, such as start, pause,
 * refresh, page and tab changes, and menu and dialog actions. It also answers the queries the view
 * needs for drawing, such as the card count, the selected position and a page scale.
 */
package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudCenterInformationEntity
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.UserFunctionServiceCode
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CardManageContract {

    interface View : BaseView<Presenter> {
        fun showLoader()
        fun hideLoader()
        fun hideProgress()

        fun hideError()
        fun showErrorMessage(message: Int)
        fun showInformationMessage(message: Int)

        fun showException(exception: BAPIException)

        fun showError()
        fun showThrowable(error: Throwable?)

        fun showFraudCenter(isInAlert: Boolean, infoFraudCenter: CardFraudCenterInformationEntity)

        fun callPhone(phone: String)
        fun showFraudAlert()
        fun hideFraudAlert()

        fun showErrorTag(tagError: String?)

        fun showSecurPassStatus(securPassEnrolmentStatus: SecurPassEnrolmentStatus)
        fun showFunctionStatus(function: UserFunctionServiceCode, isActivating: Boolean)
        fun showNoCards()
        /**
         * All four colours are set in one call together with the selected menu id, so the view
         * gets them as one consistent set.
         */
        fun setCardColors(
            ownedCardColor: Int,
            thirdPartyCardColor: Int,
            eCardColors: Int,
            selectedMenuId: Int
        )

        fun showCards(cards: List<CardUiModel>, selectedCardId: String?)
        fun refreshCards()
        fun setCards(cards: List<CardUiModel>)
        fun setCarouselLoading(shouldLoad: Boolean)
        fun setInProgress(isInProgress: Boolean)
        fun showMessage(message: Int)
        fun showContractStatus(cardId: String, isContractSigned: Boolean)

        fun showDigitalSecretCode(cardId: String, hasDigitalSecretCode: Boolean)

        fun showEcard()
        fun showEmptyState()
        fun showAddCard()
        fun openCard(cardId: String)
        fun openCardDetails(cardId: String, isCompanionCard: Boolean)
        fun showCard(card: CardUiModel)
        fun showRetry()
        fun hideRetry()

        fun showCardList()
        fun showCardButton(cardId: String, buttonText: Int)
        fun showSecurPassOnly()

        fun showBlockingMessage()
        fun showSuccess()
        fun scrollToPosition(position: Int)
        fun showMenu()
        fun hideMenu()
        fun showMenuItem(cardHolderMenuItem: CardHolderMenuItem?)
        /**
         * The view only holds the two callbacks, and which one runs depends on how the user
         * answers the dialog; the presenter keeps what each action does.
         */
        fun showDialog(
            title: Int,
            message: StringFactory,
            actionToPerform: () -> Unit,
            actionWhenFailed: () -> Unit
        )

        fun hideDialog()

        fun showTabs()
        fun hideTabs()
        fun setTabsEnabled(isOwnedCardTabEnabled: Boolean, isThirdPartCardTabEnabled: Boolean)
        fun setTitle(title: String)

        /**
         * Each pair holds two nullable StringFactory values for the previous or the next card, so
         * the view must handle either element, or both, being null.
         */
        fun setAccessibilityContent(
            accessibilityContentForPreviousCard: Pair<StringFactory?, StringFactory?>,
            accessibilityContentForNextCard: Pair<StringFactory?, StringFactory?>
        )

        fun showCarousel(cards: List<CardUiModel>, selectedCardId: String?)
        fun hideCarousel()
        fun showButton(buttonText: Int)
        fun showOnboarding()

        fun showTransitions()
        fun hideTransitions()

        fun showCardSettings()
        fun close()
        fun navigateBack()
        fun showHelp()

        /**
         * Unlike the narrower show and hide calls above, this passes a whole CardManageState for
         * the view to render in one step.
         */
        fun updateState(state: CardManageState)

    }

    interface Presenter : BasePresenter<View> {

        fun onStart()

        fun onRefresh()

        fun onDialogAction(tag: String)
        fun onPause()
        fun onCallClicked()
        fun onFraudAlertClicked()
        fun onTabChanged()
        fun onAddCardClicked()
        /**
         * The argument's type is nested in CardManagePresenter, so this contract depends on that
         * class.
         */
        fun onSecurPassOnlyCardSelected(securPassOnlyCard: CardManagePresenter.SecurPassOnlyCard)

        fun getSelectedCardPosition(): Int
        fun onPageChanged(index: Int)
        fun getCardCount(): Int
        /**
         * A null id is allowed and so is a null focusedCardId; shouldLoad and isECard are passed
         * through for the presenter to decide how the card is selected and loaded.
         */
        fun selectCard(
            id: String?,
            shouldLoad: Boolean,
            isECard: Boolean,
            focusedCardId: String?
        )

        /**
         * The nullable Boolean gives three cases, true, false and null, and implementations must
         * treat null as its own case.
         */
        fun onCardsUpdated(needToInvalidate: Boolean?)
        /**
         * The view passes the pager's page position and scroll offset and gets back a scale factor
         * to apply to that page.
         */
        fun getPageOffsetScale(position: Int, positionOffset: Float): Float
        fun onCardBlocked()

        fun onActivate()
        /**
         * In Kotlin an overriding function cannot declare its own default, so calls made through
         * this interface with no argument always pass false.
         */
        fun performCardLocking(forceFromBlocking: Boolean = false)
        fun onMenuItemSelected(cardHolderMenuItem: CardHolderMenuItem?)
        fun onBackClicked()
        fun onMenuItemClicked(cardHolderMenuItem: CardHolderMenuItem?)
        fun loadCards(isFromMenu: Boolean)

    }
}
