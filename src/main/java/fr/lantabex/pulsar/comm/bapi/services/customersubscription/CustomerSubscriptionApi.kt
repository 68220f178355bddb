/*
 * Wraps the customer-subscription routes. One Rx call creates a subscription, and suspend
 * functions create, update or delete customized contracts by awaiting the Rx results, so a failed
 * request surfaces as an exception in the calling coroutine. Callers write contracts through
 * saveCustomizedContract, which picks POST or PUT itself; the private helpers build the
 * CustomizedContractBapi body from the id and label.
 */
package fr.lantabex.pulsar.comm.bapi.services.customersubscription

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.customersubscription.CreateCustomerSubscription
import fr.lantabex.pulsar.comm.bapi.model.customersubscription.CustomizedContractBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.rx3.await

class CustomerSubscriptionApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    private suspend fun postCustomizedContract(idBapi: IdBapi, label: String) {
        postResourceWithoutResult(
            CustomizedContractBapi(idBapi, label), CustomerSubscriptionRoutes.POST_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS
        ).await()
    }

    /**
     * The PUT addresses the contract by entityCode then id, the same path values the delete uses.
     */
    private suspend fun putCustomizedContract(idBapi: IdBapi, label: String) {
        putResource(
            CustomizedContractBapi(idBapi, label), CustomerSubscriptionRoutes.PUT_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
            idBapi.entityCode, idBapi.id
        ).await()
    }

    /**
     * Unlike the contract calls, this returns the Single unawaited and without andCache, so
     * nothing runs until the caller subscribes.
     */
    fun createCustomerSubscription(customerSubscription: CreateCustomerSubscription): Single<CustomerSubscription> =
        postResource<CustomerSubscription>(
            route = CustomerSubscriptionRoutes.CREATE_CUSTOMER_SUBSCRIPTIONS,
            body = customerSubscription
        )


    suspend fun deleteCustomizedContract(idBapi: IdBapi) {
        deleteResource(CustomerSubscriptionRoutes.DELETE_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
            idBapi.entityCode, idBapi.id).await()
    }

    /**
     * Only the nullness of originalLabel matters: null takes the POST path and any other value
     * takes the PUT path. Its text is never sent.
     */
    suspend fun saveCustomizedContract(idBapi: IdBapi, newLabel: String, originalLabel: String?) {
        if (originalLabel == null) {
            postCustomizedContract(idBapi, newLabel)
        } else {
            putCustomizedContract(idBapi, newLabel)
        }
    }
}
