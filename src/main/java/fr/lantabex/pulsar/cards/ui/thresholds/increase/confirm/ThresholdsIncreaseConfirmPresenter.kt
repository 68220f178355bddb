/*
 * Drives the threshold-increase confirmation screen. confirmThresholds loads the available
 * temporary limit profiles and keeps only those that have both a global payment and a global
 * withdrawal limit. Each kept entry gets a display string made of the two amounts joined by the
 * separator. setThresholdAmount splits the chosen entry back into those two amounts and copies its
 * codes and dates into the shared limitProfile. onAmountChanged then submits that profile, so it
 * does nothing until confirmThresholds and setThresholdAmount have run.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.card.LimitTypes
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.model.card.IncreaseTempLimitProfile
import fr.lantabex.pulsar.cards.ui.model.card.LimitProfile
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.plural
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.ui.utils.formatter.AmountFormatter
import timber.log.Timber
import kotlin.math.ceil

class ThresholdsIncreaseConfirmPresenter(
    scheduler: SchedulerProvider,

    private val useCase: CardManageUseCase,
    private val newThresholdsLimits: ArrayList<IncreaseTempLimitProfile> = ArrayList()
) : AbstractPresenter<ThresholdsIncreaseConfirmContract.View>(scheduler),
    ThresholdsIncreaseConfirmContract.Presenter {

    // Separates the payment amount from the withdrawal amount in a displayed entry
    private val separator = " ".repeat(30)
    private val limitProfile = LimitProfile()

    override fun setThresholdAmount(element: Int) {
        // An index outside the loaded list is ignored silently.
        if (element in newThresholdsLimits.indices) {
            val item = newThresholdsLimits[element].display.split(separator)
            // Needs both parts, meaning the display string was built by displayThresholds.
            if (item.size > 1) {
                fillProfile(element)
                view().setThresholdAmount(item[0], item[1], R.color.bc1, true)
                view().hideProgress()
            }
        }
    }

    override fun setConfirmed(isChecked: Boolean) {
        // The view closes only when the box is unchecked and at least one offer is loaded.
        if (!isChecked && newThresholdsLimits.size > 0) {
            view().close()
        }
    }

    override fun onAmountChanged(cardId: String) {
        // The profile code is non-empty only after setThresholdAmount has copied it from a loaded
        // entry.
        if (cardId.isNotEmpty() && limitProfile.distributorTemporaryCode.isNotEmpty()) {
            // The view goes back before the request finishes, whatever its outcome.
            view().goBack()
            subscribe(useCase.setThresholdIncrease(cardId, limitProfile), {
                view().showAmountLabel(limitProfile.distributorTemporaryCode)
            }, {
                Timber.e(it)
                view().showError(it)
            })
        }
    }

    override fun confirmThresholds(cardId: String, permanentCode: String) {
        subscribe(useCase.loadIncrease(cardId, false), {
            // permanentCode is recorded only when loading succeeds.
            limitProfile.permanentCode = permanentCode
            displayThresholds(it.tempLimitProfiles)
            view().setMessages(
                plural(R.plurals.card_thresholds_increase_header_increase_left, it.left, it.left.toString()),
                stringFactory(R.string.card_thresholds_increase_header_increase_available, it.available.toString())
            )
        }, {
            Timber.e(it)
            view().showError(it)
        })
    }

    private fun fillProfile(index: Int) {
        limitProfile.run {
            distributorTemporaryCode = newThresholdsLimits[index].distributorTemporaryCode
            startDate = newThresholdsLimits[index].startDate
            endDate = newThresholdsLimits[index].endDate
        }
    }

    private fun displayThresholds(tempLimitProfiles: List<IncreaseTempLimitProfile>) {
        // Clearing first means each reload replaces the list instead of appending to it.
        newThresholdsLimits.clear()
        tempLimitProfiles.forEach {
            val paymentLimit = it.findLimitValues(LimitTypes.GLOBAL_PAYMENT)
            val cashLimit = it.findLimitValues(LimitTypes.GLOBAL_WITHDRAWAL)
            // Profiles missing either limit are dropped, so indices passed to setThresholdAmount
            // follow this filtered list, not tempLimitProfiles.
            if (paymentLimit != null && cashLimit != null) {
                // The display text is set on the profile object itself, and setThresholdAmount
                // later splits it on the separator.
                it.display = AmountFormatter.formatAmount(paymentLimit.value.toInt()) +
                    separator +
                    AmountFormatter.formatAmount(cashLimit.value.toInt())
                newThresholdsLimits.add(it)
            }
        }

        if (newThresholdsLimits.size > 0) {
            view().showAccounts(newThresholdsLimits.map { it.display })
            // Gives about half the entries beyond the first: 4 entries give ceil(1.5) = 2, and 1
            // entry gives 0.
            view().showThresholdMessage(ceil((newThresholdsLimits.size - 1) * 0.5).toInt())
        } else {
            // With no usable entry, the view is left showing progress.
            view().showProgress()
        }
    }

    /**
     * Takes the first limit item whose code matches, and gives null when none matches or it has no
     * values.
     */
    private fun IncreaseTempLimitProfile.findLimitValues(types: LimitTypes) =
        limitItem.firstOrNull { it.code == types.code }?.values
}
