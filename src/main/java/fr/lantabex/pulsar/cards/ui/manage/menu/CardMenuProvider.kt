/*
 * Builds the management menu for the card currently selected in the card use case, as a list of
 * sections chosen by that card's status code. getMenuSections picks one builder per status and
 * then drops every section that reports no content. Active and locked cards get four General
 * sections of actions, and the other statuses get a single info section. Each call reads the
 * latest loading state, payment statuses, mobile-payment state, NFC state and feature flags, so
 * calling it again after any of these change yields an updated menu.
 */
package fr.lantabex.pulsar.cards.ui.manage.menu

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.cards.domain.model.card.AbroadPaymentStatus
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.domain.model.card.RemotePaymentStatus
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.AbroadPayment
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.Blocking
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.Insurance
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.Locking
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.MobilePayment
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.RemotePayment
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.ServiceDetails
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuAction.Thresholds
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection.BlockedInfo
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection.General
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection.ShippingInfo
import fr.lantabex.pulsar.cards.ui.manage.menu.CardMenuSection.SuspendedInfo
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

class CardMenuProvider(
    useCaseCard: CardManageUseCase,
    useCardMobPay: MobPayUseCase,
    configuration: PulsarConfiguration,
) {

    private val cardManageUseCase = useCaseCard

    private val mobPayUseCase = useCardMobPay

    /**
     * Resolved once, when the provider is built. Every feature-flag check below reads this same
     * object.
     */
    private val moduleConfiguration: ModuleConfiguration = configuration.cardModuleConfiguration()

    /**
     * A getter, so it is evaluated again each time a section is built. While the card use case
     * reports loading, the payment section gets the no-header marker instead of its title.
     */
    private val paymentSectionTitle
        get() = if (cardManageUseCase.getLoading()) {
            SECTION_TITLE_NONE
        } else {
            R.string.card_menu_title_section_payment
        }

    /**
     * All three conditions must hold, and they are checked left to right with short-circuiting.
     * The result becomes MobilePayment's isFeatured flag, and that is the only action in the
     * payment section. So if any condition is false, hasContent removes the whole payment section.
     */
    private fun isMobilePaymentAvailable() = cardManageUseCase.isMobPayEnrollable()
            && mobPayUseCase.isNfcEnabled()
            && moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_MOBILEPAYMENT)

    /**
     * The when has no else branch, so as an expression it must cover every status code, and a new
     * code needs a branch here. The filter keeps info sections and drops General sections with no
     * featured action. For example, an ACTIVE card with only the insurance flag on keeps just the
     * services section.
     */
    fun getMenuSections(): List<CardMenuSection> = when (cardManageUseCase.getSelectedCard().status.code) {
        CardStatusCode.ACTIVE -> getActiveSections()
        CardStatusCode.LOCKED -> getLockedSections()
        CardStatusCode.IN_OPPOSITION -> getBlockedSections()
        // ORDERED maps to shipping info with true, while SENT and SENT_AGENCY map to it with
        // false.
        CardStatusCode.ORDERED -> getShippingSections(true)
        // BLOCKED and SUSPENDED both map to suspended info, differing only in the advisor flag.
        // IN_OPPOSITION maps to blocked info instead.
        CardStatusCode.BLOCKED -> getSuspendedSections(true)
        CardStatusCode.SUSPENDED -> getSuspendedSections(false)
        CardStatusCode.SENT,
        CardStatusCode.SENT_AGENCY -> getShippingSections(false)
    }.filter { it.hasContent() }

    /**
     * Builds four General sections in a fixed order: the untitled card actions, settings, payment
     * and services. Locking is shown as not locked and thresholds are enabled.
     */
    private fun getActiveSections(): List<CardMenuSection> {
        return listOf(
            General(
                title = SECTION_TITLE_NONE,
                actions = listOf(
                    Locking(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_LOCKING),
                        isLocked = false
                    ),
                    Blocking(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_BLOCKING),
                        isOnlineBlockingAvailable = cardManageUseCase.isBlockingSettingEnabled(),
                        isLoading = cardManageUseCase.getLoading()
                    ),
                    Thresholds(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_THRESHOLDS),
                        enabled = true
                    )
                )
            ),
            General(
                title = R.string.card_menu_title_section_settings,
                actions = listOf(
                    when (cardManageUseCase.getRemotePaymentStatus()) {
                        // Maps the remote payment status as follows. ACTIVATED gives activated and
                        // enabled, BLOCKED gives not activated but enabled, and UNKNOWN gives
                        // activated but not enabled. The featured flag is the same in all three
                        // cases.
                        RemotePaymentStatus.ACTIVATED -> RemotePayment(
                            isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_ECOM_BLOCKING),
                            isActivated = true,
                            isEnabled = true
                        )
                        RemotePaymentStatus.BLOCKED -> RemotePayment(
                            isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_ECOM_BLOCKING),
                            isActivated = false,
                            isEnabled = true
                        )
                        RemotePaymentStatus.UNKNOWN -> RemotePayment(
                            isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_ECOM_BLOCKING),
                            isActivated = true,
                            isEnabled = false
                        )
                    },
                    when (cardManageUseCase.getAbroadPaymentStatus()) {
                        // Uses the same three-way mapping as remote payment, but driven by the
                        // abroad payment status and the geo-blocking flag.
                        AbroadPaymentStatus.ACTIVATED -> AbroadPayment(
                            isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_GEO_BLOCKING),
                            isActivated = true,
                            isEnabled = true
                        )
                        AbroadPaymentStatus.BLOCKED -> AbroadPayment(
                            isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_GEO_BLOCKING),
                            isActivated = false,
                            isEnabled = true
                        )
                        AbroadPaymentStatus.UNKNOWN -> AbroadPayment(
                            isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_GEO_BLOCKING),
                            isActivated = true,
                            isEnabled = false
                        )
                    }
                )
            ),
            General(
                title = paymentSectionTitle,
                actions = listOf(
                    MobilePayment(
                        isFeatured = isMobilePaymentAvailable(),
                        isActivated = cardManageUseCase.isMobPayCardActivated(),
                        isEnabled = true,
                        mobPayStatus = cardManageUseCase.getMobPayStatus(),
                        isLoading = cardManageUseCase.getLoading()
                    )
                )
            ),
            General(
                title = R.string.card_menu_title_section_services,
                actions = listOf(
                    Insurance(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_INSURANCE)
                    ),
                    ServiceDetails(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_SERVICE_DETAILS)
                    )
                )
            )
        )
    }

    /**
     * Has the same sections and featured flags as the active menu, so the filter keeps the same
     * sections. Locking shows as locked and thresholds are disabled. Remote and abroad payment are
     * fixed to not activated and not enabled, whatever their stored statuses. Mobile payment keeps
     * its activation state but is not enabled.
     */
    private fun getLockedSections(): List<CardMenuSection> {
        return listOf(
            General(
                title = SECTION_TITLE_NONE,
                actions = listOf(
                    Locking(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_LOCKING),
                        isLocked = true
                    ),
                    Blocking(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_BLOCKING),
                        isOnlineBlockingAvailable = cardManageUseCase.isBlockingSettingEnabled(),
                        isLoading = cardManageUseCase.getLoading()
                    ),
                    Thresholds(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_THRESHOLDS),
                        enabled = false
                    ),
                )
            ),
            General(
                title = R.string.card_menu_title_section_settings,
                actions = listOf(
                    RemotePayment(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_ECOM_BLOCKING),
                        isActivated = false,
                        isEnabled = false
                    ),
                    AbroadPayment(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_GEO_BLOCKING),
                        isActivated = false,
                        isEnabled = false
                    ),
                )
            ),
            General(
                title = paymentSectionTitle,
                actions = listOf(
                    MobilePayment(
                        isFeatured = isMobilePaymentAvailable(),
                        isActivated = cardManageUseCase.isMobPayCardActivated(),
                        isEnabled = false,
                        mobPayStatus = cardManageUseCase.getMobPayStatus(),
                        isLoading = cardManageUseCase.getLoading()
                    )
                )
            ),
            General(
                title = R.string.card_menu_title_section_services,
                actions = listOf(
                    Insurance(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_INSURANCE)
                    ),
                    ServiceDetails(
                        isFeatured = moduleConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_SERVICE_DETAILS)
                    )
                )
            )
        )
    }

    /**
     * Returns a single section built from two card use case queries. Info sections always report
     * content, so the filter never removes it.
     */
    private fun getBlockedSections(): List<CardMenuSection> {
        return listOf(
            BlockedInfo(
                isNewCardOrderPossible = cardManageUseCase.isNewCardOrderPossible(),
                hasNewCardBeenOrdered = cardManageUseCase.isNewCardOrdered()
            ),
        )
    }

    /**
     * The advisor flag is true only when the status is BLOCKED and false for SUSPENDED.
     */
    private fun getSuspendedSections(blockedByAdvisor: Boolean): List<CardMenuSection> {
        return listOf(
            SuspendedInfo(
                isBlockedByAdvisor = blockedByAdvisor
            )
        )
    }

    /**
     * The flag is true for ORDERED and false for SENT and SENT_AGENCY. It becomes the section's
     * isShippingOrder.
     */
    private fun getShippingSections(shippingOrder: Boolean): List<CardMenuSection> {
        return listOf(
            ShippingInfo(shippingOrder)
        )
    }

    /**
     * The no-header marker is shared by the first section of the active and locked menus, and by
     * the payment section while loading.
     */
    companion object {
        // Title of a section shown without a header
        private const val SECTION_TITLE_NONE = -1
    }
}
