/*
 * Wraps CashWithdrawApi so the withdrawal steps are exposed as RxJava Completables. Both methods
 * only delegate to a single API call, with no mapping or state of their own.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.cashwithdraw.CashWithdrawApi

import io.reactivex.rxjava3.core.Completable

internal class SmsWithdrawalBapiRepository(
    private val cashWithdrawApi: CashWithdrawApi
) {

    /**
     * Forwards the three arguments unchanged to setPinCode and returns its Completable as is.
     */
    fun submitWithdrawal(
        serviceEntityCode: String,
        serviceId: String,
        encryptedPinCode: String
    ): Completable =
        cashWithdrawApi.setPinCode(serviceEntityCode, serviceId, encryptedPinCode)

    fun cancel(): Completable =
        cashWithdrawApi.subscribeToService()
}
