/*
 * Drives the card management menu: it reacts to the card use case's state and action streams,
 * builds the localized labels the view shows for shipping, blocking and suspension, and routes
 * menu taps either to view navigation or to use case commands. start must run first, because it
 * shows the menu, subscribes to actions and then to state, and asks whoever handles the dispatcher
 * for account infos. Most contract methods read the selected card from the use case on every call,
 * so their labels follow whichever card is selected at that moment. The mobile payment switch is
 * kept in step by several paths: tap handling reads the view's checked state, failed actions put
 * it back, and successful removals or resets refresh its subtitle.
 */
package fr.lantabex.pulsar.cards.ui.manage.menu.menu

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.manage.CardManageAction
import fr.lantabex.pulsar.cards.ui.manage.CardManageState
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardMenuActionLayout
import fr.lantabex.pulsar.cards.ui.model.mobpay.MobPayStatus
import fr.lantabex.pulsar.cards.ui.model.mobpay.MobPaySubtitle
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureActive
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.dispatcher.events.AccountTileEvent
import fr.lantabex.pulsar.sdk.domain.repository.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.IDateManager
import fr.lantabex.pulsar.sdk.utils.extension.android.toShortDayMonth
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.joinedStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The scheduler is only handed to AbstractPresenter; the use case supplies all card data and
 * commands, and the DAO remembers whether the promotional interstitial was already shown.
 */
internal class CardMenuPresenter(scheduler: SchedulerProvider,
                        private val useCase: CardManageUseCase,
                        private val dateManager: IDateManager,
                        private val configuration: PulsarConfiguration,
                        private val userDisplayFeaturesDao: UserDisplayFeaturesDao,
                        private val dispatcher: EventDispatcher) :
        AbstractPresenter<CardMenuContract.View>(scheduler),
        CardMenuContract.Presenter {

    // region private

    /**
     * S'abonner aux états
     */
    private fun subscribeToState() {
        // Every state other than CardFullyLoaded is ignored here; onCardStateChanged sends that
        // same state to the same handler.
        subscribe(useCase.state, { state ->
            when (state) {
                is CardManageState.CardFullyLoaded -> onCardFullyLoaded()
                else -> Unit
            }
        })
    }

    /**
     * Lorsque la carte finit de charger
     */
    private fun onCardFullyLoaded() {
        // start already showed the menu before the card data arrived; it is shown again once
        // loading is complete.
        view.displayMenu()
        // The blocking sheet built while the card was loading gets its online option now.
        view.hideOnlineBlockingLoader()
        // The loader is hidden in every case, but the online blocking option only appears when the
        // use case reports the blocking setting as enabled.
        if (useCase.isBlockingSettingEnabled()) view.showOnlineBlocking()

        // The information banner appears only when the use case reports pending cards.
        if (useCase.hasPendingCards()) {
            view.showInformation()
        }
    }

    /**
     * Récupère le sous-titre
     */
    private fun refreshMobPaySubtitle() {
        // Reads the selected card's current MobPay status, so after a successful removal or reset
        // the subtitle matches the new status.
        useCase.getSelectedCard().mobPayInfo.status.let { status ->
            view.setMobPaySubtitle(mapMobPayStatusToSubtitle(status))
        }
    }

    private fun showPromotionalInterstitialIfNeeded() {
        // The flag is written right after the interstitial is shown, so a later NewCardSelected no
        // longer shows it, even if the user dismissed it at once.
        if (shouldShowPromotionalInterstitial()) {
            view.showPromotionalInterstitial(useCase.getSelectedCard().id)

            // Let's set the flag to not show it anymore
            userDisplayFeaturesDao.setFeature("CARD_THRESHOLDS_INCREASE_PROMOTIONAL_INTERSTITIAL", true)
        }
    }

    /**
     * Transforme le statut Mobpay en sous-titre
     */
    private fun mapMobPayStatusToSubtitle(status: String) =
            when {
                // CARD_ACTIVATED wins whatever the count; CARD_DELETED with 2 active MobPay cards
                // gives ADD_CARD, and the same status with 0 active cards falls through to
                // SERVICE_ACTIVATED.
                status == MobPayStatus.CARD_ACTIVATED.code -> MobPaySubtitle.CARD_ACTIVATED.labelRes
                useCase.countMobPayActiveCards() > 0 && (status == MobPayStatus.CARD_DELETED.code || status == MobPayStatus.CARD_NOT_ENROLLED.code) -> MobPaySubtitle.ADD_CARD.labelRes
                else -> MobPaySubtitle.SERVICE_ACTIVATED.labelRes
            }

    /**
     * Affiche les infos de comptes
     */
    private fun showAccountTile() {
        val card = useCase.getSelectedCard()

        when {
            // The event carries a callback: whoever handles it passes back an observable, which is
            // subscribed here with an empty error handler, so a failure leaves the account infos
            // unshown.
            isAccountTileVisible(card) -> dispatcher.dispatch(AccountTileEvent(card.id) { observable ->
                subscribeSingle(observable, { view.showAccountInfos(it) }, {})
            })
        }
    }

    /**
     * Retourne `true` si l'on souhaite montrer l'interstitiel
     * On le marque comme ayant été vu dès l'instant où il est affiché
     */
    private fun shouldShowPromotionalInterstitial() =
            !userDisplayFeaturesDao.isFeatureEnabled("CARD_THRESHOLDS_INCREASE_PROMOTIONAL_INTERSTITIAL")
                    && isFeatureActive(moduleConfiguration, CardFeatures.CARD_FEATURE_INTERSTITIAL_PROMOTIONAL)
                    && useCase.isFirstCardActive()

    /**
     * Montre le détaîl d'une carte
     */
    private fun showSingleCardMenu() {
        view.showSingleCardMenu()
    }

    /**
     * S'abonner aux actions
     */
    private fun subscribeToActions() {
        // On failure the switch returns to the position it had before the user's toggle: a failed
        // removal or reset turns it back on, and a failed registration turns it back off.
        subscribe(useCase.action, { action ->
            when (action) {
                is CardManageAction.LockSucceeded -> view.showLockSuccess()
                is CardManageAction.LockFailed -> view.showLockError()
                is CardManageAction.AbroadPaymentFailed -> view.showAbroadPaymentError()
                is CardManageAction.RemotePaymentFailed -> view.showRemotePaymentError()
                is CardManageAction.RemoveMobilePaymentFailed -> view.setMobilePaymentChecked(true)
                is CardManageAction.ResetMobilePaymentFailed -> view.setMobilePaymentChecked(true)
                is CardManageAction.RegisterMobilePaymentFailed -> view.setMobilePaymentChecked(false)
                is CardManageAction.RemoveMobilePaymentSucceeded,
                is CardManageAction.ResetMobilePaymentSucceeded -> refreshMobPaySubtitle()
                else -> Unit
            }
        })
    }

    // end region

    // region Contract

    override fun getFirstLabel(isOrderStep: Boolean): StringFactory? {
        val info = useCase.getSelectedCard().shippingInfo
        val date = info.orderDate
        return when {
            // On the order step, an order date after today gives the planned-order text, while
            // today or an earlier date gives the plain order-date text; both are formatted as
            // short day and month.
            isOrderStep && date != null -> if (dateManager.isAfterToday(date)) {
                stringFactory(R.string.card_shipping_content_planned_order_date, date.toShortDayMonth())
            } else {
                stringFactory(R.string.card_shipping_content_order_date, date.toShortDayMonth())
            }
            // Outside the order step only the delivery date is used, passed unformatted; with no
            // matching date the label is null.
            !isOrderStep && info.deliveryDate != null -> stringFactory(R.string.card_shipping_content_delivering_date, info.deliveryDate)
            else -> null
        }
    }

    override fun onHelpClicked() {
        view.openHelp(useCase.getSelectedCard().id)
    }

    override fun onInsuranceClicked() {
        view.showCardCode(useCase.getSelectedCard().productLabel)
    }

    override fun onRefresh() {
        // The switch is enabled or disabled again from the use case's enrollability each time the
        // menu refreshes.
        view.setMobilePaymentEnabled(useCase.isMobPayEnrollable())
    }

    override fun getSubtitle(): StringFactory? {
        val info = useCase.getSelectedCard().blockedInfo
        // Joins the reason part and the blocking number parts with a space; the reason part is
        // built only when a reason exists.
        return joinedStringFactory(
                " ",
                info.reason?.let { stringFactory(R.string.card_blocked_info_reason, when (it) {
                    CardBlockingReasonType.THEFT -> stringFactory(R.string.card_blocking_reason_theft_description)
                    // LOSS and NOT_RECEIVED share one description text.
                    CardBlockingReasonType.LOSS,
                    CardBlockingReasonType.NOT_RECEIVED -> stringFactory(R.string.card_blocking_reason_loss_description)
                    CardBlockingReasonType.FRAUD -> stringFactory(R.string.card_blocking_reason_fraud_description)
                } )},
                info.blockingNumber?.let { fromText("<br>") },
                info.blockingNumber?.let { stringFactory(R.string.card_blocked_info_number, it) }
        )
    }

    override fun onResume() {
        useCase.startAbroadPayment()
    }

    override fun onPause() {
        view.pause()
    }

    override fun onCardSelected() {
        useCase.startRemotePayment()
    }

    override fun onDetailsClicked() {
        useCase.selectOrderedCard()
    }

    override fun setLoading(checked: Boolean) {
        // Checked with at least one active MobPay card: registration starts and the switch stays
        // on. With none, the card's options are updated, the switch is turned back off and
        // enrollment opens for that card.
        if (checked) {
            if (useCase.countMobPayActiveCards() > 0) {
                useCase.startMobilePaymentRegistration()
                view.setMobilePaymentChecked(true)
            } else {
                val cardId = useCase.getSelectedCard().id
                useCase.updateCardOptions(cardId, true, true)
                view.setMobilePaymentChecked(false)
                view.openMobilePaymentEnrollment(cardId, "CARD_INTENT_PARAM_NOT_ENROLLED_CARD")
            }
        } else {
            // Unchecked: the switch goes off; with 2 or more active cards the mobile payment
            // change starts with false, while with 0 or 1 the single card menu is shown instead.
            view.setMobilePaymentChecked(false)

            if (useCase.countMobPayActiveCards() > 1) {
                setBlocked(false)
            } else {
                showSingleCardMenu()
            }
        }
    }

    override fun getBlockingPhoneNumber(): StringFactory {
        return stringFactory(R.string.card_blocking_center_phone_number)
    }

    override fun onDestroy() {
        useCase.startLock()
    }

    override fun getSecondLabel(byEstablishment: Boolean): StringFactory? {
        return if (byEstablishment) {
            stringFactory(R.string.card_blocked_by_establishment_content_message)
        } else {
            stringFactory(R.string.card_suspended_content_message)
        }
    }

    /**
     * The "blocked" text is always present; the date part is added only when a blocking date is
     * known.
     */
    override fun getActionLabel(): StringFactory? {
        val info = useCase.getSelectedCard().blockedInfo
        return joinedStringFactory(
                " ",
                stringFactory(R.string.card_blocked_info_blocked),
                info.blockingDate?.let { stringFactory(R.string.card_blocked_info_date, it) }
        )
    }

    /**
     * Action subscription is set up before state subscription, and the account tile request comes
     * last.
     */
    override fun start() {
        view.displayMenu()

        subscribeToActions()
        subscribeToState()
        showAccountTile()
    }

    override fun getThirdLabel(hideActivation: Boolean): StringFactory? {
        val info = useCase.getSelectedCard().shippingInfo
        // Example: with a shipping date and hideActivation false, the date, a line break and the
        // activation text are joined with no separator. With only a delivery date, the date part
        // is absent but the activation parts remain. With neither date, the label is null.
        return when {
            info.shippingDate != null || info.deliveryDate != null -> joinedStringFactory(
                    "",
                    info.shippingDate?.let { stringFactory(R.string.card_shipping_content_date, it) },
                    fromText("<br>").takeUnless { hideActivation },
                    stringFactory(R.string.card_shipping_content_activation).takeUnless { hideActivation })
            else -> null
        }
    }

    /**
     * Fetched from the configuration on each access; the account tile and interstitial feature
     * checks use it.
     */
    val moduleConfiguration: ModuleConfiguration get() = configuration.cardModuleConfiguration()

    override fun onManageClicked() {
        view.openManagement(useCase.getSelectedCard().id)
    }

    override fun getFourthLabel(byEstablishment: Boolean): StringFactory? {
        // Null when the card has no blocking date; otherwise the establishment or suspension
        // wording is chosen by byEstablishment.
        return useCase.getSelectedCard().blockedInfo.blockingDate?.let {
            if (byEstablishment) {
                stringFactory(R.string.card_blocked_by_establishment_content_date, it)
            } else {
                stringFactory(R.string.card_suspended_content_date, it)
            }
        }
    }

    override fun onBlockingMediaSelected(media: CardMenuContract.BlockingMedia) {
        when (media) {
            CardMenuContract.BlockingMedia.PHONE -> view.callBlockingCenter()
            // Online blocking opens for the selected card's id, while the phone option needs no
            // card data.
            CardMenuContract.BlockingMedia.ONLINE -> view.openOnlineBlocking(useCase.getSelectedCard().id)
        }
    }

    override fun setBlocked(blocked: Boolean) {
        // Forwards the flag unchanged to the use case; setLoading also calls it with false when
        // more than one MobPay card is active.
        useCase.startMobilePaymentChange(blocked)
    }

    override fun onActionClicked(menuAction: CardMenuAction) {
        // Blocking opens nothing here, and MobilePayment goes through the switch logic instead of
        // direct navigation.
        when (menuAction) {
            is CardMenuAction.Locking -> view.openLocking(menuAction)
            is CardMenuAction.Thresholds -> view.openThresholds(menuAction)
            is CardMenuAction.RemotePayment -> view.openRemotePayment(menuAction)
            is CardMenuAction.AbroadPayment -> view.openAbroadPayment(menuAction)
            is CardMenuAction.MobilePayment -> handleMobilePaymentAction(menuAction)
            is CardMenuAction.ServiceDetails -> view.openServiceDetails(menuAction)
            is CardMenuAction.Insurance -> view.openInsurance(menuAction)
            is CardMenuAction.Blocking -> Unit
        }
    }

    /**
     * Every action except MobilePayment has a fixed layout; MobilePayment depends on the loading
     * state and on its status.
     */
    override fun getActionIconRes(menuAction: CardMenuAction): Int? = when (menuAction) {
        is CardMenuAction.Locking -> CardMenuActionLayout.LOCKING.layoutResId
        is CardMenuAction.Blocking -> CardMenuActionLayout.BLOCKING.layoutResId
        is CardMenuAction.Thresholds -> CardMenuActionLayout.THRESHOLDS.layoutResId
        is CardMenuAction.RemotePayment -> CardMenuActionLayout.REMOTE_PAYMENT.layoutResId
        is CardMenuAction.AbroadPayment -> CardMenuActionLayout.ABROAD_PAYMENT.layoutResId
        is CardMenuAction.ServiceDetails -> CardMenuActionLayout.SERVICE_DETAILS.layoutResId
        is CardMenuAction.Insurance -> CardMenuActionLayout.INSURANCE.layoutResId
        is CardMenuAction.MobilePayment -> getMobPayLayoutId(menuAction.mobPayStatus)
    }

    /**
     * Visible only when a new card has neither been ordered nor can be ordered.
     */
    override fun isBlockedInfoVisible(menuSection: CardMenuSection.BlockedInfo): Boolean =
            !menuSection.hasNewCardBeenOrdered && !menuSection.isNewCardOrderPossible

    /**
     * NewCardSelected only triggers the interstitial check; CardFullyLoaded reuses the same
     * handler as the state subscription.
     */
    override fun onCardStateChanged(state: CardManageState) {
        when (state) {
            is CardManageState.NewCardSelected -> showPromotionalInterstitialIfNeeded()
            is CardManageState.CardFullyLoaded -> onCardFullyLoaded()
            else -> Unit
        }
    }

    // end region

    // region private

    /**
     * Récupère la visibilité du bandeau Carte et Compte
     */
    private fun isAccountTileVisible(card: CardUiModel) =
            isFeatureActive(moduleConfiguration, CardFeatures.CARD_FEATURE_ACCOUNT_TILE)
                    && card.holder.code == CardHolderMenuItem.OWNED.code
                    && (card.status.code == CardStatusCode.ACTIVE || card.status.code == CardStatusCode.LOCKED)

    /**
     * Gère l'action sur le paiement Mobpay
     */
    private fun handleMobilePaymentAction(payment: CardMenuAction.MobilePayment) {
        val available = payment.isEnabled
        val activated = payment.isActivated

        // The switch position is read before branching, so the prompt offers deactivation when the
        // view shows it on and activation when it shows it off.
        val isSwitchOn = view.isChecked()

        // Taps are ignored entirely while the action is loading.
        if (!payment.isLoading) {
            when (payment.mobPayStatus) {
                MobPayStatus.CREATED -> {
                    updateMobilePaymentState(available, isSwitchOn)
                }
                // This status shows its notice first and then takes the same state update as
                // CREATED.
                MobPayStatus.SERVICE_PAYLIB_DISABLED -> {
                    view.showPaylibDisabled()
                    updateMobilePaymentState(available, isSwitchOn)
                }
                MobPayStatus.PHONE_NUMBER_UNAVAILABLE -> view.showPhoneNumberUnavailable()
                else -> {
                    // Other statuses update the views only when the card's options allow mobile
                    // payment and the status is one of CARD_ACTIVATED, SERVICE_PAYLIB_DISABLED,
                    // CARD_DELETED or CARD_NOT_ENROLLED.
                    if (isMobilePaymentAvailable(payment)) {
                        updateMobilePaymentViews(activated, available, payment)
                    }
                }
            }
        }
    }

    /**
     * Retourne `true` si c'est une action Mobpay et qu'elle est actif
     */
    private fun isMobilePaymentAvailable(payment: CardMenuAction.MobilePayment) =
            useCase.getSelectedCard().options.isMobilePaymentAllowed && isMobPayStatusActive(payment.mobPayStatus)

    /**
     * Met à jour le statut
     */
    private fun updateMobilePaymentState(available: Boolean, isSwitchOn: Boolean) {
        // Example: available and the switch on gives the deactivation prompt, available and off
        // gives activation, and unavailable gives the unavailable message; the switch's enabled
        // state follows available in every case.
        view.setMobilePaymentEnabled(available)
        if (available) {
            if (isSwitchOn) {
                view.showMobilePaymentDeactivation()
            } else {
                view.showMobilePaymentActivation()
            }
        } else {
            view.showMobilePaymentUnavailable()
        }
    }

    /**
     * Met à jour les vues
     */
    private fun updateMobilePaymentViews(activated: Boolean, available: Boolean, payment: CardMenuAction.MobilePayment) {
        // The mapper compares string codes, so the status code is passed rather than the enum.
        val mobPayStatus = payment.mobPayStatus.code
        val subtitle = mapMobPayStatusToSubtitle(mobPayStatus)
        view.setMobilePaymentChecked(activated)
        view.setMobPaySubtitleVisible(available)

        // When available, the subtitle is shown; otherwise it is hidden and the switch is updated
        // from activated instead.
        if (available) {
            view.setMobPaySubtitle(subtitle)
        } else {
            view.updateMobilePaymentSwitch(activated)
        }
    }

    /**
     * Retourne l'id du layout selon le statut Mobpay
     */
    private fun getMobPayLayoutId(status: MobPayStatus) = if (useCase.getLoading()) {
            // The loading layout takes precedence over any status.
            CardMenuActionLayout.MOBPAY_LOADING
        } else {
            when (status) {
                // Unknown, unavailable service and missing phone number all share the unavailable
                // layout; created and Paylib-disabled share the not-activated layout; every other
                // status uses the regular MobPay layout.
                MobPayStatus.UNKNOWN,
                MobPayStatus.SERVICE_UNAVAILABLE,
                MobPayStatus.PHONE_NUMBER_UNAVAILABLE -> CardMenuActionLayout.MOBPAY_UNAVAILABLE
                MobPayStatus.CREATED,
                MobPayStatus.SERVICE_PAYLIB_DISABLED -> CardMenuActionLayout.MOBPAY_NOT_ACTIVATED
                else -> CardMenuActionLayout.MOBPAY
            }
        }.layoutResId

    /**
     * Retourne `true` si le statut Mobpay est actif
     */
    private fun isMobPayStatusActive(status: MobPayStatus) =
            status == MobPayStatus.CARD_ACTIVATED
                    || status == MobPayStatus.SERVICE_PAYLIB_DISABLED
                    || status == MobPayStatus.CARD_DELETED
                    || status == MobPayStatus.CARD_NOT_ENROLLED

    // end region

    companion object
}
