/*
 * Wraps an aggregation API facade and turns its raw responses into domain models.
 * Authentication-style calls go through mapResponse into an AggregationAuthenticationResponse.
 * Account listings are filtered into accounts or cards, and authorizeAccounts turns domain
 * products back into key/value payloads. The instance keeps two pieces of mutable state, a realm
 * user id and a manual-update flag; callers can set both directly, and authorizeAccounts and
 * updateAccount set them only once their call completes. Most other methods hand back the facade's
 * Single or Completable unchanged.
 */
package fr.lantabex.pulsar.accountssdk.domain.repository

import fr.lantabex.pulsar.accountssdk.domain.model.AggregationAuthenticationResponse
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationErrorCode
import fr.lantabex.pulsar.accounts.datasource.mappers.aggregation.toBankList
import fr.lantabex.pulsar.accounts.datasource.mappers.aggregation.toFieldList
import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.accounts.domain.model.Bank
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationProduct
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationSynchronizationStatus
import fr.lantabex.pulsar.comm.extension.kotlin.requireField as orThrow
import fr.lantabex.pulsar.comm.meniga.AccountBusinessTypeCode
import fr.lantabex.pulsar.sdk.datasource.meniga.model.KeyValueMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.MenigaTerms
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmResponseRootMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateParameterMeniga as AuthenticationParameterMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.AuthorizeAccountInfosMeniga
import fr.lantabex.pulsar.comm.meniga.services.AggregationApi
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Because realmUserId and updatedManually live on the instance, a caller reading getRealmUserId
 * sees the value stored by authorizeAccounts only when it holds this same instance.
 */
class AggregationMenigaRepository(
        private val apiFacade: AggregationApi,
        private val objectMapper: ObjectMapperWrapper
) {
    /**
     * Null until setRealmUserId is called or an authorizeAccounts call completes; a failed
     * authorization leaves the previous value in place.
     */
    private var realmUserId: Int? = null
    /**
     * Starts false and becomes true either through setUpdatedManually or after an updateAccount
     * call completes.
     */
    private var updatedManually : Boolean = false

    fun getRealmUserId(): Int? = realmUserId

    fun setRealmUserId(realmUserId: Int?) {
        this.realmUserId = realmUserId
    }

    fun setUpdatedManually(updatedManually: Boolean){
        this.updatedManually = updatedManually
    }

    /**
     * Sends credentials for an already known realm user through updateBankConnection, whereas
     * authenticateWithSession identifies the user by identifier and session token instead.
     */
    fun authenticateRealm(
            realmUserId: Int,
            credentials: List<AuthenticationParameterMeniga>
    ): Single<AggregationAuthenticationResponse> = mapResponse(apiFacade.updateBankConnection(realmUserId, credentials))

    fun acceptTerms(termsId: Int): Completable = apiFacade.validateTerms(termsId)

    fun authenticateWithSession(
            credentials: List<AuthenticationParameterMeniga>,
            userIdentifier: String?,
            sessionToken: String?
    ): Single<AggregationAuthenticationResponse> = mapResponse(
            apiFacade.authenticateUser(credentials, userIdentifier, sessionToken)
    )

    /**
     * The default null is passed through to the facade unchanged.
     */
    fun checkSources(realmUserId: Int? = null): Single<Boolean> = apiFacade.checkSources(realmUserId)

    fun deleteAccount(realmUserId: Int, accountIdentifier: String): Completable = apiFacade.deleteAccount(realmUserId, accountIdentifier)

    fun unlinkRealm(realmUserId: Int): Completable = apiFacade.deleteUser(realmUserId)

    /**
     * Builds domain products from the raw account list, keeping only entries whose
     * "accountSubcategory" parameter is exactly "ACCOUNT" or "CARD". For example, entries tagged
     * ACCOUNT, CARD and SAVINGS give two products, and an entry with no parameters gives none.
     * Parameter keys are matched case-sensitively, so "accountcurrency" must arrive in lowercase.
     */
    fun getAccounts(realmUserId: Int? = null): Single<List<AggregationProduct>> {
        return apiFacade.getAccounts(realmUserId)
                .map {
                    val aggregationAccountInfoMeniga = it

                    val aggregationProductsList = mutableListOf<AggregationProduct>()
                    aggregationAccountInfoMeniga.forEach {
                        // firstOrNull takes the first matching key, so a duplicated key uses its
                        // first value.
                        val accountType = it.accountParameters
                                ?.firstOrNull { keyValueMeniga -> keyValueMeniga.key == "accountSubcategory" }
                                ?.value
                        val accountCurrency = it.accountParameters
                                ?.firstOrNull { keyValueMeniga -> keyValueMeniga.key == "accountcurrency" }
                                ?.value
                        // Both are resolved for every entry, whatever its subcategory
                        val accountExists = it.accountExists.orFalse()
                        val accountIdentifier = orThrow(it.accountIdentifier, "accountIdentifier")

                        val aggregationProduct = when (accountType) {
                            "ACCOUNT" -> {
                                // The family and business codes come from the "productFamilyCode"
                                // and "privateBusinessTypeCode" parameters, and each fromCode
                                // receives null when its key is absent. The balance is paired with
                                // the currency read above.
                                AggregationProduct.AggregationAccount(
                                        accountIdentifier,
                                        it.name,
                                        accountExists,
                                        it.accountTypeId,
                                        AccountFamilyType.fromCode(it.accountParameters?.firstOrNull { keyValueMeniga -> keyValueMeniga.key == "productFamilyCode" }?.value),
                                        AccountBusinessTypeCode.fromCode(it.accountParameters?.firstOrNull { keyValueMeniga -> keyValueMeniga.key == "privateBusinessTypeCode" }?.value),
                                        Amount.fromDoubleOrNull(it.accountBalance, accountCurrency)
                                )
                            }

                            "CARD" -> {
                                // cardAccountId is read from the "cardReference" parameter and is
                                // null when that key is missing.
                                AggregationProduct.AggregationCard(
                                        accountIdentifier,
                                        it.name,
                                        accountExists,
                                        it.accountTypeId,
                                        cardAccountId = it.accountParameters?.firstOrNull { keyValueMeniga -> keyValueMeniga.key == "cardReference" }?.value
                                )
                            }

                            else -> {
                                // Any other subcategory, including a missing one, yields null, so
                                // the entry is dropped below.
                                null
                            }
                        }

                        if (aggregationProduct != null) {
                            aggregationProductsList.add(aggregationProduct)
                        }
                    }
                    aggregationProductsList
                }
    }

    fun getAggregationPublicKey(): Single<String> = apiFacade.getAggregationPublicKey()
            .map {
                // The API gives the encryption settings as a JSON string. If it is absent,
                // checkNotNull throws IllegalStateException and the Single fails.
                checkNotNull(it) { "Aggregation public key is missing" }
            }

    /**
     * Fetches the DSP2 field set for a bank, while getAuthenticationStatus fetches the non-DSP2
     * fields for a realm user; both are shaped by mapResponse.
     */
    fun getBankParameters(bankId: Int): Single<AggregationAuthenticationResponse> = mapResponse(apiFacade.getDsp2Fields(bankId))

    /**
     * The raw response is converted with toBankList.
     */
    fun getBanks(): Single<List<Bank>> = apiFacade.getBanks()
            .map { response -> response.toBankList() }

    fun getBankDetails(bankId: Int): Single<AggregationAuthenticationResponse> = mapResponse(apiFacade.getBankInfo(bankId))

    fun getAuthenticationStatus(realmUserId: Int): Single<AggregationAuthenticationResponse> =
            mapResponse(apiFacade.getNonDsp2Fields(realmUserId))

    /**
     * ignoreCache is forwarded to the facade, and the raw result is wrapped as is.
     */
    fun getSynchronizationStatus(
            ignoreCache: Boolean): Single<AggregationSynchronizationStatus> {
        return apiFacade.getSynchronizationStatus(ignoreCache)
                .map { AggregationSynchronizationStatus(it) }
    }

    fun getTerms(): Single<List<MenigaTerms>> = apiFacade.getTerms()

    fun clearSession(): Completable = apiFacade.clearSession()

    /**
     * Converts each selected product into the payload the facade expects. The keys written here
     * differ from those getAccounts reads: a business code is sent as "businessProfile" and a card
     * reference as "cardAccountId". An account whose family is set but whose business code is null
     * sends a single pair.
     */
    fun authorizeAccounts(realmUserId: Int, products: List<AggregationProduct>): Completable = apiFacade.selectAccounts(
            realmUserId,
            products.map {
                // This when has no else branch and is used as a value, so it must cover every
                // subtype of AggregationProduct to compile.
                when (it) {
                    is AggregationProduct.AggregationAccount -> AuthorizeAccountInfosMeniga(
                            listOfNotNull(
                                    it.familyType?.let { KeyValueMeniga("productFamilyCode", it.code) },
                                    it.businessTypeCode?.let { KeyValueMeniga("businessProfile", it.code) }
                            ),
                            it.identifier,
                            it.name,
                            it.accountTypeId
                    )
                    is AggregationProduct.AggregationCard -> AuthorizeAccountInfosMeniga(
                            listOf(
                                    KeyValueMeniga("cardAccountId", it.cardAccountId)
                            ),
                            it.identifier,
                            it.name,
                            it.accountTypeId
                    )
                }

            }
    ).doOnComplete { this.realmUserId = realmUserId }

    /**
     * Forwards the redirect URL to the facade and shapes the reply like the other authentication
     * calls.
     */
    fun getRedirectUrl(url: String): Single<AggregationAuthenticationResponse> =
            mapResponse(apiFacade.sendCallbackUrl(url))

    /**
     * isCard is forwarded so the facade can tell cards from accounts. The manual-update flag is
     * set only after the update completes.
     */
    fun updateAccount(
            identifier: String,
            realmUserId: Int,
            label: String,
            owner: String,
            isCard: Boolean,
    ): Completable = apiFacade.updateAccount(
            identifier,
            realmUserId,
            label,
            owner,
            isCard
    ).doOnComplete { this.updatedManually = true }

    /**
     * Shared by every call that returns an AggregationAuthenticationResponse. It reads
     * authenticationDone, realmUserId, errorMessageCode and userIdentifier from the response's
     * data through orThrow. The error code is resolved with findByCode, and the field list is
     * built from the whole root response rather than from data.
     */
    private fun mapResponse(single: Single<AuthenticateRealmResponseRootMeniga>): Single<AggregationAuthenticationResponse> =
            single.map {
                AggregationAuthenticationResponse(
                        orThrow(it.data, "data").authenticationDone,
                        orThrow(it.data, "data").realmUserId,
                        AggregationErrorCode.findByCode(orThrow(it.data, "data").errorMessageCode),
                        it.toFieldList(),
                        orThrow(it.data, "data").userIdentifier
                )
            }
}
