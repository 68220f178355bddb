package fr.lantabex.pulsar.cards.ui.manage.menu.menu

import fr.lantabex.pulsar.cards.ui.manage.CardManageState
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection
import fr.lantabex.pulsar.sdk.dispatcher.events.AccountTileEvent
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * Pairs the card menu presenter with its view; each side is bound to the other through the base
 * contracts.
 */
interface CardMenuContract {

    interface Presenter : BasePresenter<View> {
        fun getHeader(): StringFactory
        fun getSubtitle(): StringFactory?
        fun getActionLabel(): StringFactory?

        fun onHelpClicked()
        /**
         * Called when a new card state is chosen; the chosen state is passed in whole.
         */
        fun onCardStateChanged(selectedState: CardManageState)
        fun getActionIconRes(action: CardMenuAction): Int?
        fun getFirstLabel(blocked: Boolean): StringFactory?
        fun getSecondLabel(blocked: Boolean): StringFactory?
        fun getThirdLabel(blocked: Boolean): StringFactory?
        fun getFourthLabel(blocked: Boolean): StringFactory?
        fun isBlockedInfoVisible(blockedInfo: CardMenuSection.BlockedInfo): Boolean
        fun onActionClicked(action: CardMenuAction)
        fun onDetailsClicked()
        fun onBlockingMediaSelected(blockingMedia: BlockingMedia)
        fun onCardSelected()
        fun onRefresh()
        fun setLoading(loading: Boolean)
        fun setBlocked(blocked: Boolean)
        fun onResume()
        fun onPause()
        fun onStop()
        fun onDestroy()
    }

    interface View : BaseView<Presenter> {
        fun showTitle(title: String)
        fun showHeader(header: String)
        fun showSubtitle(subtitle: String)
        fun hideSubtitle()
        fun setVisible(visible: Boolean)
        fun showWarning(warning: String)
        fun showDialog(title: String, message: String)
        fun showMessage(message: String)

        fun showSwitch()
        fun hideSwitch()
        fun setBadgeCount(count: Int)
        /**
         * The switch state is read back from the view, so the view holds the current checked
         * value.
         */
        fun isChecked(): Boolean
        fun setChecked(checked: Boolean)
        fun setActionEnabled(enabled: Boolean)

        fun showSwitchLoading()
        fun hideLoadingIndicator()
        fun showLoadingIndicator()
        fun showError()
        fun hideError()
        fun showContent()
        fun hideContent()
        fun showRetryButton()
        fun hideRetryButton()

        fun showDetails()
        fun hideDetails()
        fun hideHeader()

        fun setBlockedState(blocked: Boolean)

        fun showLockingScreen(action: CardMenuAction.Locking)
        fun showThresholdsScreen(action: CardMenuAction.Thresholds)
        fun showServiceDetailsScreen(action: CardMenuAction.ServiceDetails)
        fun showInsuranceScreen(action: CardMenuAction.Insurance)
        fun showRemotePaymentScreen(action: CardMenuAction.RemotePayment)
        fun showAbroadPaymentScreen(action: CardMenuAction.AbroadPayment)
        fun showAccountInfos(accountInfos: AccountTileEvent.AccountInfos)
    }

    /**
     * The two choices passed to onBlockingMediaSelected.
     */
    enum class BlockingMedia {
        PHONE, ONLINE
    }
}
