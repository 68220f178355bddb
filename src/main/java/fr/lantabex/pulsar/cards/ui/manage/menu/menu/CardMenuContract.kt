/*
 * Pairs the card menu presenter with its view: the presenter supplies the menu's labels, subtitle,
 * icons and blocking phone number and receives user and lifecycle events, while the view renders
 * the menu, opens each action's screen and shows success, error and mobile payment states. The
 * BasePresenter and BaseView generics tie the presenter to View and the view to Presenter, so each
 * side calls only the other's interface. BlockingMedia lists the two blocking choices the view can
 * report back.
 */
package fr.lantabex.pulsar.cards.ui.manage.menu.menu

import fr.lantabex.pulsar.cards.ui.manage.CardManageState
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection
import fr.lantabex.pulsar.sdk.dispatcher.events.AccountTileEvent
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CardMenuContract {

    interface Presenter : BasePresenter<View> {
        fun getBlockingPhoneNumber(): StringFactory
        fun getSubtitle(): StringFactory?
        fun getActionLabel(): StringFactory?

        fun onHelpClicked()
        fun onCardStateChanged(selectedState: CardManageState)
        fun getActionIconRes(action: CardMenuAction): Int?
        fun getFirstLabel(blocked: Boolean): StringFactory?
        fun getSecondLabel(blocked: Boolean): StringFactory?
        fun getThirdLabel(blocked: Boolean): StringFactory?
        fun getFourthLabel(blocked: Boolean): StringFactory?
        fun isBlockedInfoVisible(blockedInfo: CardMenuSection.BlockedInfo): Boolean
        /**
         * Each CardMenuAction subtype named here has a matching open method on the view, from
         * openLocking to openAbroadPayment.
         */
        fun onActionClicked(action: CardMenuAction)
        fun onDetailsClicked()
        fun onBlockingMediaSelected(blockingMedia: BlockingMedia)
        fun onCardSelected()
        fun onRefresh()
        fun onInsuranceClicked()
        fun setLoading(loading: Boolean)
        fun setBlocked(blocked: Boolean)
        fun onResume()
        fun onPause()
        fun onManageClicked()
        fun onDestroy()
    }

    interface View : BaseView<Presenter> {
        fun displayMenu()
        fun showInformation()
        fun showAccountInfos(accountInfos: AccountTileEvent.AccountInfos)
        fun showPromotionalInterstitial(cardId: String)

        fun openLocking(action: CardMenuAction.Locking)
        fun openThresholds(action: CardMenuAction.Thresholds)
        fun openServiceDetails(action: CardMenuAction.ServiceDetails)
        fun openInsurance(action: CardMenuAction.Insurance)
        fun openRemotePayment(action: CardMenuAction.RemotePayment)
        fun openAbroadPayment(action: CardMenuAction.AbroadPayment)
        fun openManagement(cardId: String)
        fun openHelp(cardId: String)
        fun showCardCode(cardCode: String)

        fun showLockSuccess()
        fun showLockError()
        fun showRemotePaymentError()
        fun showAbroadPaymentError()

        fun callBlockingCenter()
        fun openOnlineBlocking(cardId: String)
        fun showOnlineBlocking()
        fun hideOnlineBlockingLoader()
        fun pause()

        /**
         * True when the mobile payment application is installed.
         */
        fun isChecked(): Boolean
        /**
         * Checked and enabled are set through separate calls, so the presenter controls the
         * switch's value and its availability independently.
         */
        fun setMobilePaymentChecked(checked: Boolean)
        fun setMobilePaymentEnabled(enabled: Boolean)
        fun updateMobilePaymentSwitch(activated: Boolean)
        fun setMobPaySubtitle(labelRes: Int)
        fun setMobPaySubtitleVisible(visible: Boolean)
        fun showPaylibDisabled()
        fun showPhoneNumberUnavailable()
        fun showMobilePaymentActivation()
        fun showMobilePaymentDeactivation()
        fun showMobilePaymentUnavailable()
        fun showSingleCardMenu()
        fun openMobilePaymentEnrollment(cardId: String, entryPoint: String)
    }

    /**
     * Choice the view passes to onBlockingMediaSelected: by phone or online.
     */
    enum class BlockingMedia {
        PHONE, ONLINE
    }
}
