/*
 * Loads one transaction by id through the use case and turns it into calls on the view.
 * getDataForTag joins five fields into a text separated by "; " and passes it with the bank
 * source. getLabels shows either the custom label or its absence, then either the merchant label
 * or its absence, and calls showError on failure. Both methods start their work through subscribe,
 * which they get from AbstractPresenter.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.wronglabel

import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.toStringFactory
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionDetailUseCase
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelContract.Presenter
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelContract.View
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.extension.android.toShortDayMonthYear
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Default implementation of the [WrongLabelContract.Presenter].
 */
class WrongLabelPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransactionDetailUseCase
) : AbstractPresenter<View>(scheduler), Presenter {

    override fun getDataForTag(transactionId: Int) {
        // A missing field becomes an empty slot, so the five slots keep their order; a transaction
        // without a merchant gives "text; label; 3; ; " followed by the date.
        subscribe(useCase.getTransactionDetail(transactionId), { transaction: Transaction ->
            // Fields separated by "; ": original text, simple label, type id, merchant code, date
            val transactionDetail = "${transaction.originalText ?: ""}; " +
                "${transaction.simpleLabel ?: ""}; " +
                "${transaction.type.id}; " +
                "${transaction.merchant?.id?.toString() ?: ""}; " +
                "${transaction.date?.toShortDayMonthYear() ?: ""}"
            getView().showTransactionDetails(transactionDetail, transaction.source.toStringFactory())
        })
    }

    override fun getLabels(transactionId: Int) {
        subscribe(useCase.getTransactionDetail(transactionId), { transaction ->
            val customLabel = transaction.simpleLabel
            // isNullOrEmpty treats null and "" alike, so an empty label shows the no-label state
            // rather than a blank one, and the smart cast lets customLabel pass as a non-null
            // String.
            if (customLabel.isNullOrEmpty()) {
                getView().showNoCustomLabel()
            } else {
                getView().showCustomLabel(customLabel)
            }
            // This check does not depend on the custom label one, so on success the view gets
            // exactly one call for each of the two labels.
            val merchantLabel = transaction.originalText
            if (merchantLabel.isNullOrEmpty()) {
                getView().showNoMerchantLabel()
            } else {
                getView().showMerchantLabel(merchantLabel)
            }
        }, {
            // On failure no label call is made, and showError is the only call the view receives.
            getView().showError()
        })
    }

}
