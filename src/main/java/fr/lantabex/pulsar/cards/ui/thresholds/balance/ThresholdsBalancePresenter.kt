/*
 * Drives a card's limits screen. initialize sets the title and actions. refreshThresholds loads
 * the limits and the raise offer together, caches the limits, shows any temporary raise and then
 * the content. onIncreaseRequested works only once a refresh has succeeded: it reads the Securpass
 * in-band status and opens the modification with the current global payment and withdrawal
 * amounts.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.balance

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.cards.domain.model.card.LimitTypes
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.model.card.Increase
import fr.lantabex.pulsar.cards.ui.model.card.LimitSettings
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.time.LocalDate

/**
 * The limits of a card: how much is left of them, the temporary raise in force and the offer to
 * raise them.
 */
internal class ThresholdsBalancePresenter(
    scheduler: SchedulerProvider,
    private val useCase: CardManageUseCase,
    private val configuration: PulsarConfiguration,
    private val securPassRepository: SecurPassRepository,
    private val cardId: String,
    private val isCompanionCard: Boolean
) : AbstractPresenter<ThresholdsBalanceContract.View>(scheduler), ThresholdsBalanceContract.Presenter {

    /**
     * Null until a refresh succeeds; onIncreaseRequested returns early while it is null.
     */
    private var limits: LimitSettings? = null

    override fun initialize() {
        view.setTitleAndSubtitle(R.string.card_thresholds_title, R.string.card_thresholds_subtitle)
        view.configureActions(cardId, isCompanionCard)
    }

    override fun refreshThresholds() {
        // When the raise feature is off, or when loading the offer fails, the offer falls back to
        // Increase(false, 0, 0, empty), so only a failure to load the limits reaches showError.
        val increase = if (configuration.cardModuleConfiguration().isFeatureEnabled(CardFeatures.CARD_FEATURE_THRESHOLDS_INCREASE))
            useCase.loadIncrease(cardId, true).onErrorReturnItem(Increase(false, 0, 0, emptyList()))
        else Single.just(Increase(false, 0, 0, emptyList()))
        // zip emits once both Singles succeed. The offer cannot fail because of its fallback, so
        // an error here comes from loadLimitsWithProfile.
        subscribe(Single.zip(useCase.loadLimitsWithProfile(cardId, true), increase, BiFunction { l: LimitSettings, i: Increase -> l to i }), { (settings, raise) ->
            limits = settings
            val profile = settings.limitProfile
            // A non-empty temporary code means a temporary raise is in force.
            if (profile.distributorTemporaryCode.isNotEmpty()) {
                view.showDerogatoryThresholdsInfo(R.string.card_thresholds_temporary_info)
                // ISO "yyyy-MM-dd" is expected; an unparseable start gives null. A start date
                // after today shows the start message, while a start today, a start in the past or
                // an unparseable start shows the end date message.
                val start = runCatching { LocalDate.parse(profile.startDate) }.getOrNull()
                if (start != null && start.isAfter(LocalDate.now())) view.showStartDateMessage(profile.startDate)
                else view.showEndDateMessage(profile.endDate)
            }
            // Of the raise offer, only isEligible reaches the view.
            view.showContent(raise.isEligible, isCompanionCard, cardId, isCompanionCard)
        }, { view.showError(it) })
    }

    override fun onIncreaseRequested() {
        val settings = limits ?: return
        // The Securpass flag passed on is true only when the status equals INBAND; an error in
        // reading it shows an error.
        subscribe(securPassRepository.inbandStatus, { status ->
            view.openThresholdsModification(
                settings.limitProfile.permanentCode,
                settings.amountOf(LimitTypes.GLOBAL_PAYMENT),
                settings.amountOf(LimitTypes.GLOBAL_WITHDRAWAL),
                status == SecurPassInbandStatus.INBAND,
                cardId,
                isCompanionCard
            )
        }, { view.showError(it) })
    }

    override fun onDetailsRequested() = Unit

    /**
     * Takes the first limit whose code equals the type's code and converts its value with toInt; a
     * missing limit, values or value gives 0.
     */
    private fun LimitSettings.amountOf(type: LimitTypes) = limits.firstOrNull { it.code == type.code }?.values?.value?.toInt() ?: 0
}
