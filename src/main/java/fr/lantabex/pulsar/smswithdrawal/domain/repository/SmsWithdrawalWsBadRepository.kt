package fr.lantabex.pulsar.smswithdrawal.domain.repository

import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.CancelSmsWithdrawalRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalHistoryRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalQuestionRequest
import fr.lantabex.pulsar.sdkred.comm.service.SmsWithdrawalApi
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalResponse
import fr.lantabex.pulsar.smswithdrawal.domain.model.fromDataResult
import fr.lantabex.pulsar.smswithdrawal.domain.model.toSmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.toSmsWithdrawal

import io.reactivex.rxjava3.core.Single

/**
 * Repository retrieve different kind of data from server and convert them to domain objects
 */
class SmsWithdrawalWsBadRepository(
    private val apiFacade: SmsWithdrawalApi
) {
    /*
     * Sms Withdrawal Init
     */

    /**
     * Init the withdrawal workflow with the server and get needed information to proceed
     */
    fun getSmsWithdrawalInit(): Single<SmsWithdrawalInit> =
            apiFacade.getSmsWithdrawalInit().map { it.toSmsWithdrawalInit() }

    /*
     * Sms Withdrawal Control
     */

    /**
     * Ask server if it is OK to go further for the withdrawal
     */
    fun getSmsWithdrawalControl(smsWithdrawalQuestionRequest: SmsWithdrawalQuestionRequest): Single<SmsWithdrawalResponse> =
            apiFacade.getSmsWithdrawalControl(smsWithdrawalQuestionRequest).map { it.toSmsWithdrawal() }

    /*
     * Sms Withdrawal creation
     */

    /**
     * Tell server to create the withdrawal
     */
    fun getSmsWithdrawalCreate(smsWithdrawalQuestionRequest: SmsWithdrawalQuestionRequest): Single<SmsWithdrawalResponse> =
            apiFacade.getSmsWithdrawalCreate(smsWithdrawalQuestionRequest).map { it.toSmsWithdrawal() }

    /*
     * Sms Withdrawal History
     */

    /**
     * Retrieve history of SmsWithdrawals
     */
    fun getSmsWithdrawalHistory(mixedWithdrawals: String): Single<List<SmsWithdrawalDetail>> =
            apiFacade.getSmsWithdrawalHistory(mixedWithdrawals = SmsWithdrawalHistoryRequest(mixedWithdrawals = mixedWithdrawals)).map { smsWithdrawalHistoryResult ->
                smsWithdrawalHistoryResult.resultData!!.allWithdrawals.map { it.fromDataResult() }
            }

    /**
     * Cancel a SmsWithdrawal
     */
    fun cancelSmsWithdrawal(withdrawalId: String): Single<*> =
            apiFacade.cancelSmsWithdrawal(withdrawalId = CancelSmsWithdrawalRequest(withdrawalId = withdrawalId))
}
