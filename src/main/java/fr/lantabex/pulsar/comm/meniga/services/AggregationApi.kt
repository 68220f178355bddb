/*
 * Sends the aggregation requests to the remote service through the ApiFacade helpers, which return
 * RxJava Singles and Completables, and caches some results under keys built from bank or realm
 * user ids. Realm requests share the mutable sessionToken. Each response passed through
 * storeSessionToken overwrites it with the token in the response's data. Later realm request
 * bodies send it back, so the calls form one session until clearSession resets it. updateAccount
 * chains the remote update with a ContractApi update of the same account or card.
 */
package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.extension.kotlin.requireField
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.datasource.cache.AggregationBankInfo
import fr.lantabex.pulsar.comm.meniga.cache.AggregationDsp2Fields
import fr.lantabex.pulsar.comm.meniga.cache.AggregationNonDsp2Fields
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateParameterMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmRequestMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmResponseRootMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.AuthorizedProductMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.AuthorizeAccountInfosMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.MenigaTerms
import fr.lantabex.pulsar.comm.meniga.model.aggregation.RealmUserAccountResponseMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.SynchronizationStatusMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.UpdateAccountMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class AggregationApi(cacheManager: CacheManager,
                     router: RouteResolver,
                     dataSource: MenigaDataSource,
                     private val contractApi: ContractApi) :
    ApiFacade<MenigaResource>(cacheManager, router, dataSource) {

    /**
     * Null at start and after clearSession; otherwise the token from the latest response passed
     * through storeSessionToken, sent as the fourth request argument by most realm calls.
     */
    private var sessionToken: String? = null

    fun getBanks(): Single<AuthenticateRealmResponseRootMeniga> {
        // Passes empty strings for the user identifier and token, so this request never carries
        // the stored token and takes a fresh one from the server.
        val data = AuthenticateRealmRequestMeniga(emptyList(), false, "", "")
        // storeSessionToken is applied before andCache, so the token is taken only from a
        // response fetched from the server.
        return postResource<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALMS,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam(), "include" to "bankId")
        ).storeSessionToken()
            .andCache(AccountsCollectionKey.SYNC_REALMS)
    }

    fun getBankInfo(idBank: Int): Single<AuthenticateRealmResponseRootMeniga> {
        // The bank id is sent as a string parameter, e.g. idBank 42 gives ("id_bank", "42").
        val parameters = listOf(AuthenticateParameterMeniga("id_bank", idBank.toString()))
        // Sends the current sessionToken, which is null if no realm response has been stored yet.
        val data = AuthenticateRealmRequestMeniga(parameters, true, null, sessionToken)
        // Unlike getBanks, storeSessionToken comes after andCache here, so it runs on whatever
        // Single andCache returns; each bank id has its own cache key.
        return postResource<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALMS,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).andCache(AggregationBankInfo(idBank))
            .storeSessionToken()
    }

    fun getDsp2Fields(bankId: Int): Single<AuthenticateRealmResponseRootMeniga> {
        // Same request as getBankInfo plus a source_name parameter, cached under a separate key
        // per bank id.
        val parameters = listOf(
            AuthenticateParameterMeniga("id_bank", bankId.toString()),
            AuthenticateParameterMeniga("source_name", "dsp2Accounts")
        )
        val data = AuthenticateRealmRequestMeniga(parameters, true, null, sessionToken)
        return postResource<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALMS,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).andCache(AggregationDsp2Fields(bankId))
            .storeSessionToken()
    }

    fun sendCallbackUrl(url: String): Single<AuthenticateRealmResponseRootMeniga> {
        // Not cached: each call posts the callback url and stores the returned token.
        val parameters = listOf(AuthenticateParameterMeniga("clientCallbackUrl", url))
        val data = AuthenticateRealmRequestMeniga(parameters, true, null, sessionToken)
        return postResource<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALMS,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).storeSessionToken()
    }

    fun sendCallbackUrlWithIdentifier(url: String, realmUserIdentifier: Int): Single<AuthenticateRealmResponseRootMeniga> {
        val parameters = listOf(AuthenticateParameterMeniga("clientCallbackUrl", url))
        val data = AuthenticateRealmRequestMeniga(parameters, true, null, sessionToken)
        // Uses PUT on the single-realm route with the realm user id in the path, where
        // sendCallbackUrl posts to the realm collection with no id.
        return putResourceWithResult<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALM,
            *arrayOf(realmUserIdentifier.toString()),
            queryParams = listOf(QueryParams.defaultParam())
        ).storeSessionToken()
    }

    fun getNonDsp2Fields(realmUserIdentifier: Int): Single<AuthenticateRealmResponseRootMeniga> {
        val parameters = listOf(AuthenticateParameterMeniga("source_name", "nonDsp2Accounts"))
        // Here the realm user id goes in the body as the third argument rather than in the path,
        // e.g. 7 becomes "7".
        val data = AuthenticateRealmRequestMeniga(parameters, true, realmUserIdentifier.toString(), sessionToken)
        return postResource<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALMS,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).andCache(AggregationNonDsp2Fields(realmUserIdentifier))
            .storeSessionToken()
    }

    fun authenticateUser(credentials: List<AuthenticateParameterMeniga>,
                         userIdentifier: String?,
                         webSessionToken: String?): Single<AuthenticateRealmResponseRootMeniga> {
        // A null userIdentifier becomes an empty string; a webSessionToken given by the caller
        // takes precedence over the stored token.
        val data = AuthenticateRealmRequestMeniga(credentials, true, userIdentifier ?: "", webSessionToken ?: sessionToken)
        return postResource<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALMS,
            *arrayOf(),
            params = listOf( QueryParams.defaultParam() )
        ).storeSessionToken()
    }

    fun updateBankConnection(realmUserId: Int, credentials: List<AuthenticateParameterMeniga>): Single<AuthenticateRealmResponseRootMeniga> {
        // With an empty credentials list no token is sent; otherwise the stored sessionToken is.
        val data = AuthenticateRealmRequestMeniga(credentials, true, null, if (credentials.isEmpty()) null else sessionToken)
        return putResourceWithResult<AuthenticateRealmResponseRootMeniga>(data,
            MenigaRoutes.SYNC_REALM,
            *arrayOf(realmUserId.toString()),
            queryParams = listOf(QueryParams.defaultParam())
        ).storeSessionToken()
    }

    fun checkSources(realmUserId: Int?): Single<Boolean> {
        // A null realmUserId becomes an empty path segment.
        return getResource(
            MenigaRoutes.SYNC_REALM_SOURCES,
            *arrayOf(realmUserId?.toString() ?: ""),
            params = listOf(QueryParams.defaultParam()))
    }

    fun getTerms(): Single<List<MenigaTerms>> {
        return getResource(MenigaRoutes.AGGREGATION_TERMS,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        )
    }

    fun validateTerms(termsId: Int): Completable {
        // The terms id travels in the path; the body is an empty string.
        return postResourceWithoutResult("", MenigaRoutes.AGGREGATION_VALIDATE_TERMS,
            *arrayOf(termsId.toString()),
            params = listOf(QueryParams.defaultParam()))
    }

    fun postSynchronizationStatus(): Completable {
        return postResourceWithoutResult({ },
            MenigaRoutes.SYNC,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        )
    }

    fun getSynchronizationStatus(ignoreCache: Boolean): Single<SynchronizationStatusMeniga> {
        // ignoreCache is passed as forceRefresh, so true bypasses the SYNC_STATUS cache entry.
        return getResource<SynchronizationStatusMeniga>(
            MenigaRoutes.SYNC,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).andCache(AccountsCollectionKey.SYNC_STATUS, forceRefresh = ignoreCache)
    }

    fun getAccounts(realmUserId: Int?): Single<List<RealmUserAccountResponseMeniga>> {
        // As in checkSources, a null realmUserId gives an empty path segment; the result is not
        // cached.
        return getResource(MenigaRoutes.SYNC_REALMS_ACCOUNTS,
            *arrayOf(realmUserId?.toString() ?: ""),
            params = listOf(QueryParams.defaultParam()))
    }

    fun authorizeAccounts(realmUserId: Int, products: List<AuthorizedProductMeniga>): Completable {
        // Shares its route with selectAccounts; the two differ only in the body element type.
        return postResourceWithoutResult(products, MenigaRoutes.SYNC_REALMS_ACCOUNTS_AUTHORIZE,
            *arrayOf(realmUserId.toString()),
            params = listOf(QueryParams.defaultParam()))
    }

    /** Authorizes the chosen accounts with their parameters, name and type. */
    fun selectAccounts(realmUserId: Int, accounts: List<AuthorizeAccountInfosMeniga>): Completable {
        return postResourceWithoutResult(accounts, MenigaRoutes.SYNC_REALMS_ACCOUNTS_AUTHORIZE,
            *arrayOf(realmUserId.toString()),
            params = listOf(QueryParams.defaultParam()))
    }

    /** Forgets the session token, so the next realm request starts a new session. */
    fun clearSession(): Completable = Completable.fromAction { sessionToken = null }

    fun deleteAccount(realmUserId: Int, accountIdentifier: String): Completable {
        // The account is named in the path and its realm user is passed as a query parameter.
        return deleteResource(
            MenigaRoutes.SYNC_ACCOUNT,
            *arrayOf(accountIdentifier),
            params = listOf(QueryParams.defaultParam(), "realmUserId" to realmUserId.toString())
        )
    }

    fun deleteUser(realmUserId: Int): Completable {
        return deleteResource(
            MenigaRoutes.SYNC_USER,
            *arrayOf(realmUserId.toString()),
            params = listOf(QueryParams.defaultParam())
        )
    }

    fun updateAccount(identifier: String, realmUserId: Int, label: String, owner: String, isCard: Boolean): Completable {

        // isCard picks the parameter key, e.g. isCard true and owner "Ann" give ("holderName",
        // "Ann"), false gives ("ownerLabel", "Ann").
        val requestParam = listOf(AuthenticateParameterMeniga(if (isCard) "holderName" else "ownerLabel", owner))
        val data = UpdateAccountMeniga(requestParam, label)
        // The contractApi method is called while the chain is built, but its Completable is
        // subscribed only after this PUT completes; if the PUT fails, the contract update is never
        // subscribed.
        return putResource(data,
            MenigaRoutes.SYNC_ACCOUNT,
            *arrayOf(identifier),
            params = listOf(QueryParams.defaultParam(), "realmUserId" to realmUserId.toString())
        ).andThen(
            if (isCard) {
                contractApi.updateCard(identifier, label, owner)
            } else {
                contractApi.updateAccount(identifier, label, owner)
            }
        )
    }

    fun getAggregationPublicKey(): Single<String> {
        // Cached under SYNC_CONFIG.
        return getResource<String>(MenigaRoutes.SYNC_CONFIG,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).andCache(AccountsCollectionKey.SYNC_CONFIG)
    }

    // Keeps the session token of each realm response for the following requests.
    private fun Single<AuthenticateRealmResponseRootMeniga>.storeSessionToken(): Single<AuthenticateRealmResponseRootMeniga> =
        doOnSuccess { sessionToken = requireField(it.data, "data").sessionToken }

    companion object
}
