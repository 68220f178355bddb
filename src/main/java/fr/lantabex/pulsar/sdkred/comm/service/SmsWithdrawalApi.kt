/*
 * Exposes the SMS withdrawal endpoints as RxJava Single calls. Each method resolves a
 * SmsWithdrawalRoutes constant through the router and passes the result to the data source. The
 * initialization fetch uses getResource with no body. Cancel, control, create and history use
 * postResource with the request object as payload. The constructor arguments go straight to
 * ApiFacade, and the methods use the router and dataSource it exposes. The class keeps no state of
 * its own between calls.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.getResource
import fr.lantabex.pulsar.comm.postResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.CancelSmsWithdrawalRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalHistoryRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalInitializationResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalHistoryResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalQuestionRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalResponseResult
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.SmsWithdrawalRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Single

/**
 * WsBadResource is the facade's resource type, so every response model here is read through the
 * WsBad data source.
 */
class SmsWithdrawalApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WsBadDataSource
) :
    ApiFacade<WsBadResource>(cacheManager, router, dataSource) {

    /**
     * This is the only call without a request body; the result type comes from the declared return
     * type.
     */
    fun getSmsWithdrawalInit(): Single<SmsWithdrawalInitializationResult> =
        dataSource.getResource(router.resolve(SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_INITIALIZATION))

    /**
     * Unlike the other posts, this returns the base WsBadResource rather than a dedicated result
     * model.
     */
    fun cancelSmsWithdrawal(withdrawalId : CancelSmsWithdrawalRequest) : Single<WsBadResource> =
        dataSource.postResource(router.resolve(SmsWithdrawalRoutes.SMS_WITHDRAWAL_CANCEL), payload = withdrawalId )

    /**
     * Control and create share request and result types and differ only in the resolved route.
     */
    fun getSmsWithdrawalControl(smsWithdrawalQuestionRequest: SmsWithdrawalQuestionRequest): Single<SmsWithdrawalResponseResult> =
        dataSource.postResource(router.resolve(SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_CONTROL), payload = smsWithdrawalQuestionRequest)

    fun getSmsWithdrawalCreate(smsWithdrawalQuestionRequest: SmsWithdrawalQuestionRequest): Single<SmsWithdrawalResponseResult> =
        dataSource.postResource(router.resolve(SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_CREATE), payload = smsWithdrawalQuestionRequest)

    fun getSmsWithdrawalHistory( mixedWithdrawals : SmsWithdrawalHistoryRequest): Single<SmsWithdrawalHistoryResult> =
        dataSource.postResource(router.resolve(SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_HISTORY), payload =  mixedWithdrawals )
}
