package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.datasource.mappers.aggregation.toFieldList
import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.accounts.domain.model.Bank
import fr.lantabex.pulsar.accounts.domain.repository.AggregationRepository
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.BankDetail
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.EnableProductResponse
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationErrorCode
import fr.lantabex.pulsar.comm.meniga.model.aggregation.AuthorizedProductMeniga
import fr.lantabex.pulsar.comm.meniga.model.aggregation.RealmUserAccountResponseMeniga
import fr.lantabex.pulsar.comm.meniga.services.AggregationApi
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateParameterMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmResponseRootMeniga

import io.reactivex.Single
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single as Single3

/**
 * The bank list and fields pass straight through the repository; adding a bank (sign-in, its
 * accounts) goes through the aggregation client.
 */
class AggregationUseCase(private val aggregationRepository: AggregationRepository, private val aggregationApi: AggregationApi) {

    /** The name of the bank being added, which the following screens show. */
    var bankName: String = ""

    fun getBanks(): Single<List<Bank>> = aggregationRepository.getBanks()

    fun getAggregationFields(id: Int): Single<List<AggregationField>> =
        aggregationRepository.getAggregationFields(id)

    /** The fields of the bank [bankId]; with no bank named (a negative id), the form that asks for the bank. */
    fun getBankDetail(bankId: Int): Single3<BankDetail> =
        (if (bankId < 0) aggregationApi.getBanks() else aggregationApi.getBankInfo(bankId)).map { it.toBankDetail(bankId) }

    /** A signed-in user's form asks for the bank's DSP2 fields. */
    fun getBankDetailForUser(bankId: Int): Single3<BankDetail> =
        (if (bankId < 0) aggregationApi.getBanks() else aggregationApi.getDsp2Fields(bankId)).map { it.toBankDetail(bankId) }

    fun getRealmUserBankDetail(realmUserId: Int): Single3<BankDetail> =
        aggregationApi.getNonDsp2Fields(realmUserId).map { it.toBankDetail(realmUserId) }

    fun createConnection(credentials: Map<String, String?>, realmUserId: Int?): Single3<EnableProductResponse> =
        aggregationApi.authenticateUser(credentials.toParameters(), realmUserId?.toString(), null).map { it.toEnableProductResponse() }

    fun updateConnection(realmUserId: Int, credentials: Map<String, String?>): Single3<EnableProductResponse> =
        aggregationApi.updateBankConnection(realmUserId, credentials.toParameters()).map { it.toEnableProductResponse() }

    /** The bank's page sent the user back to [url]; a known connection [realmUserId] is renewed. */
    fun validateAuthenticationUrl(url: String, realmUserId: Int?): Single3<EnableProductResponse> =
        (if (realmUserId == null) aggregationApi.sendCallbackUrl(url) else aggregationApi.sendCallbackUrlWithIdentifier(url, realmUserId))
            .map { it.toEnableProductResponse() }

    /** The accounts and cards that the connection [realmUserId] holds. */
    fun getAccounts(realmUserId: Int): Single3<List<RealmUserAccountResponseMeniga>> = aggregationApi.getAccounts(realmUserId)

    /** Adds the accounts [accountIdentifiers] of the connection [realmUserId] to the user's. */
    fun authorizeAccounts(realmUserId: Int, accountIdentifiers: List<String>): Completable =
        aggregationApi.authorizeAccounts(realmUserId, accountIdentifiers.map { AuthorizedProductMeniga(it) })

    private fun Map<String, String?>.toParameters() = map { (name, value) -> AuthenticateParameterMeniga(name, value) }

    private fun AuthenticateRealmResponseRootMeniga.toBankDetail(id: Int) = BankDetail(id, toFieldList().orEmpty())

    private fun AuthenticateRealmResponseRootMeniga.toEnableProductResponse() =
        EnableProductResponse(data.authenticationDone == true, data.realmUserId, AggregationErrorCode findByCode data.errorMessageCode)
}
