/*
 * Builds AsyncFilterWrapper instances for three list element types, each pairing the caller's list
 * and result callback with the filtering strategy for that type. Every call creates a new wrapper
 * and a new strategy object, so filters made by the same factory share no state.
 */
package fr.lantabex.pulsar.transfer.ui.controller

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.AsyncFilterWrapper
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.AccountCreditorListUIModel
import fr.lantabex.pulsar.transfer.ui.accountdebitlist.AccountFilteringStrategy
import fr.lantabex.pulsar.transfer.ui.payee.PayeeFilteringStrategy
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.PtoPContactFilteringStrategy

class AsyncFilterFactory {
    /**
     * Account creditor entries are paired with AccountFilteringStrategy, which is imported from
     * the account debit list package rather than the creditor one.
     */
    fun createAccountCreditorFilter(
        listToFilter: List<AccountCreditorListUIModel>,
        filterResultCallback: FilterResultCallback<AccountCreditorListUIModel>
    ): AsyncFilterWrapper<AccountCreditorListUIModel> =
        AsyncFilterWrapper<AccountCreditorListUIModel>(
            listToFilter,
            filterResultCallback,
            AccountFilteringStrategy()
        )

    fun createPayeeFilter(
        listToFilter: List<PayeeUIModel>,
        filterResultCallback: FilterResultCallback<PayeeUIModel>
    ): AsyncFilterWrapper<PayeeUIModel> =
        AsyncFilterWrapper<PayeeUIModel>(
            listToFilter,
            filterResultCallback,
            PayeeFilteringStrategy()
        )

    /**
     * Phone contacts are paired with PtoPContactFilteringStrategy, and the list is handed over
     * exactly as the caller gives it.
     */
    fun createPhoneContactFilter(
        listToFilter: List<PhoneContact>,
        filterResultCallback: FilterResultCallback<PhoneContact>
    ): AsyncFilterWrapper<PhoneContact> =
        AsyncFilterWrapper<PhoneContact>(
            listToFilter,
            filterResultCallback,
            PtoPContactFilteringStrategy()
        )
}
