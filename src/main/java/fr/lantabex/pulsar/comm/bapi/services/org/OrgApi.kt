/*
 * Fetches organisation data (agencies and business departments) through the inherited getResource
 * and stores each result with andCache under a key built from the request's inputs. The two agency
 * methods read different routes and use separate keys for the same agency id. The department
 * lookup sends only the filters it is given.
 */
package fr.lantabex.pulsar.comm.bapi.services.org

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class OrgApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getAgency(agencyId: String): Single<ReceivedAgencyInformation> {
        val getResource =
            getResource<ReceivedAgencyInformation>(OrgRoutes.AGENCIES_AGENCYID, agencyId)
        // Cached under AgencyInformation(agencyId). getAgencyV3 prefixes its agency id, so
        // each version uses its own key per agency.
        return getResource.andCache(AgencyInformation(agencyId))
    }

    /**
     * With agencyId "123", getAgency uses AgencyInformation("123") and this method uses
     * AgencyInformation("V3:123"), so the two response types never share an entry.
     */
    fun getAgencyV3(agencyId: String): Single<ReceivedAgencyInformationV3> {
        val getResource =
            getResource<ReceivedAgencyInformationV3>(OrgRoutes.AGENCIES_AGENCYIDV3, agencyId)
        return getResource.andCache(AgencyInformation("V3:$agencyId"))
    }

    /**
     * Both filters are optional. With bankCode "B1" and missionTypeCode null, params is
     * [("bankId", "B1")]. With both null, params is empty and the route is requested with no
     * filter.
     */
    fun getBusinessDepartmentsByBankCodeAndMissionType(
        bankCode: String?,
        missionTypeCode: String?
    ): Single<ReceivedBusinessDepartmentMissionTypeInformation> {
        // Only the filters that are set are sent as query parameters
        val params = listOfNotNull(
            bankCode?.let { "bankId" to it },
            missionTypeCode?.let { "missionType" to it }
        )
        val getResource = getResource<ReceivedBusinessDepartmentMissionTypeInformation>(
            OrgRoutes.BUSINESS_DEPARTMENTS_BY_MISSION_TYPE,
            params = params
        )
        // The key is built from both raw filter values, nulls included, so each pairing of filters
        // is cached separately.
        return getResource.andCache(
            BusinessDepartments(bankCode, missionTypeCode)
        )
    }

    companion object
}
