package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.MyApiDataSource
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.pdcsetting.FilterSettingsMyApi
import fr.lantabex.pulsar.sdkcenet.configuration.MyApiPdcSettingRoutes
import io.reactivex.rxjava3.core.Single

/**
 * The settings of the customer's digital space (PDC): the filters of a setting code.
 */
class PdcSettingApi(cacheManager: CacheManager, router: RouteResolver, dataSource: MyApiDataSource) :
    ApiFacade<RestResource>(cacheManager, router, dataSource) {

    /** The filters of [settingCode], cached per code. */
    fun getFilterSettings(settingCode: String): Single<FilterSettingsMyApi> =
        getResource<FilterSettingsMyApi>(MyApiPdcSettingRoutes.FILTER_SETTINGS, settingCode)
            .andCache(PdcFilterSettings(settingCode))
}

/** The filters of a setting code. */
data class PdcFilterSettings(val settingCode: String) : CachedResourceKey
