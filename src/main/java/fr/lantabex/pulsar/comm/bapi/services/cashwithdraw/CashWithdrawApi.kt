/*
 * Sends cash-withdrawal service requests as posts that return no result body: one sets a PIN code
 * for a given service, the other subscribes to the service. Both delegate to
 * postResourceWithoutResult from ApiFacade, passing a route and a payload.
 */
package fr.lantabex.pulsar.comm.bapi.services.cashwithdraw

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.cashwithdraw.SetPinCodeCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.cashwithdraw.SetPinCodeGlobalBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Completable

internal class CashWithdrawApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * The PIN arrives already encrypted and is put into the body unchanged, next to the service
     * IdBapi. The trailing argument joins the entity code and the id with a hyphen, so entity "01"
     * and id "42" give "01-42".
     */
    fun setPinCode(serviceEntityCode: String,
                   serviceId: String,
                   encryptedPinCode: String): Completable =
        postResourceWithoutResult(
            resource = SetPinCodeGlobalBapi(
                SetPinCodeCharacteristicsBapi(
                    IdBapi(serviceEntityCode, serviceId),
                    encryptedPinCode
                )
            ),
            route = CashWithdrawRoutes.SET_PIN_CODE_WITH_SERVICE_ID,
            "$serviceEntityCode-$serviceId"
        )

    /**
     * Passes an empty lambda as the resource and no trailing argument, unlike setPinCode.
     */
    fun subscribeToService(): Completable =
        postResourceWithoutResult(
            resource = {},
            route = CashWithdrawRoutes.SUBSCRIBE_TO_SERVICE
        )
}
