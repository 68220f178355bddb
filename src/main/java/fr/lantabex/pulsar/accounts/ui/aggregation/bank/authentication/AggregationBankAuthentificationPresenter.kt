/*
 * Presenter that, when a bank is clicked, asks the aggregation use case for that index's fields
 * through the base presenter's subscribe. Any failure is handed to handleError.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class AggregationBankAuthentificationPresenter(scheduler: SchedulerProvider, private val aggregationUseCase: AggregationUseCase)
    : AbstractPresenter<AggregationBankAuthentificationContract.View>(scheduler), AggregationBankAuthentificationContract.Presenter {

    /**
     * The index goes to the use case unchanged; no bounds check happens here.
     */
    override fun bankClicked(index: Int) {
        subscribe(
                aggregationUseCase.getAggregationFields(index),
                {
                },
                ::handleError
        )
    }
}
