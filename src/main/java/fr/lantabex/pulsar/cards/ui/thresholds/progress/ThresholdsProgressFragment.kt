/*
 * Shows how much of a card's global payment limit and global withdrawal limit has been used, each
 * as a progress bar and a line of text. newInstance stores the card id in the arguments. Once the
 * view exists, onViewCreated reads that id back and asks the injected use case for the limits,
 * loading on the provider's io scheduler and delivering on its ui scheduler. The subscription is
 * kept in loading so onDestroyView can dispose it, and show checks that a view exists before
 * touching any widget.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.progress

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.card.LimitTypes
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.model.card.Limit
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.ui.utils.formatter.AmountFormatter
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * How much of the payment and withdrawal limits of a card is used.
 */
class ThresholdsProgressFragment : Fragment(R.layout.thresholds_progress_fragment) {

    private val useCase: CardManageUseCase by inject()
    private val schedulers: SchedulerProvider by inject()
    private var loading: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or argument gives an empty id, not null.
        val cardId = arguments?.getString(ARG_CARD_ID).orEmpty()
        loading = useCase.loadLimitsWithProfile(cardId, false)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe({ settings ->
                show(settings.limits.firstOrNull { it.code == LimitTypes.GLOBAL_PAYMENT.code }, R.id.paymentThresholdProgress, R.id.paymentThresholdAmount)
                show(settings.limits.firstOrNull { it.code == LimitTypes.GLOBAL_WITHDRAWAL.code }, R.id.withdrawalThresholdProgress, R.id.withdrawalThresholdAmount)
            }, {})
    }

    /** "used of limit" with the bar filled as much. */
    private fun show(limit: Limit?, progressId: Int, amountId: Int) {
        val root = view ?: return
        // A missing limit, values or usage counts as 0. With a limit of 1000 and a usage of 250,
        // the bar's max is 1000 and its progress 250, so it is a quarter full.
        val max = limit?.values?.value?.toInt() ?: 0
        val used = limit?.usage?.value?.toInt() ?: 0
        root.findViewById<ProgressBar>(progressId).apply {
            this.max = max
            progress = used
        }
        root.findViewById<TextView>(amountId).text = getString(
            R.string.card_thresholds_usage, AmountFormatter.formatAmount(used), AmountFormatter.formatAmount(max), limit?.period ?: 0
        )
    }

    override fun onDestroyView() {
        // Disposing here stops a late result from reaching the widgets of a destroyed view.
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"
        private const val ARG_COMPANION = "ARG_COMPANION"

        fun newInstance(accountNumber: String, isCompanionCard: Boolean) = ThresholdsProgressFragment().apply {
            arguments = bundleOf(ARG_CARD_ID to accountNumber, ARG_COMPANION to isCompanionCard)
        }
    }
}
