/*
 * Loads the accounts of a connection and stores them with the connection's id. The view reads the
 * labels back from that stored list. On validation, every stored account that has an identifier is
 * authorised. loadAccountsForRealmUser must run first, because onAccountsValidated relies on what
 * it stores.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices

import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.comm.meniga.model.aggregation.RealmUserAccountResponseMeniga
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Lists the accounts that the added bank's connection holds, then adds them to the user's.
 */
class AggregationAccountsSelectionPresenter(scheduler: SchedulerProvider, private val aggregationUseCase: AggregationUseCase) :
    AbstractPresenter<AggregationAccountsSelectionContract.View>(scheduler), AggregationAccountsSelectionContract.Presenter {

    /**
     * Stays -1 until loadAccountsForRealmUser records the connection.
     */
    private var realmUserId: Int = -1
    private var accounts: List<RealmUserAccountResponseMeniga> = emptyList()

    override fun loadAccountsForRealmUser(realmUserId: Int) {
        this.realmUserId = realmUserId
        view.showLoader()
        // The list is stored before the view is told, because getAccountLabels reads this stored
        // list.
        execute(aggregationUseCase.getAccounts(realmUserId), {
            accounts = it
            view.showAccountSelection(false)
        }, { view.showLoaderError() })
    }

    override fun getBankName(): String = aggregationUseCase.bankName

    /**
     * An account without a name is labelled by its identifier, or by an empty string when it has
     * neither.
     */
    override fun getAccountLabels(): List<String> = accounts.map { it.name ?: it.accountIdentifier.orEmpty() }

    override fun onAccountsValidated() {
        // Accounts without an identifier are left out. If nothing was loaded, an empty list is
        // sent.
        val identifiers = accounts.mapNotNull { it.accountIdentifier }
        execute(aggregationUseCase.authorizeAccounts(realmUserId, identifiers), {
            view.showSuccessToaster()
            view.showSuccessScreen()
        }, { view.showToasterError() })
    }
}
