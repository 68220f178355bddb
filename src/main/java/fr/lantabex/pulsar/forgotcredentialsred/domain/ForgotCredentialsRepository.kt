package fr.lantabex.pulsar.forgotcredentialsred.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials.LostIdentifierClientDataRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials.LostPasswordCardResetRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials.LostPasswordClientDataResetRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.forgotcredentials.LostPasswordClientDataResetResult
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Single
import unnamed.CustomerType
import unnamed.ForgotCredentialsType
import unnamed.RetrieveInformationsRequest

/** A bank of the network, as the customer picks it. */
@JsonIgnoreProperties(ignoreUnknown = true)
class BankItem(@JsonProperty("CodeCaisse") val code: String = "", @JsonProperty("Libelle") val label: String = "")

@JsonIgnoreProperties(ignoreUnknown = true)
class BankListResult(@JsonProperty("Resultat") val banks: List<BankItem> = emptyList()) : WsBadResource()

/**
 * The forgotten identifier or code flow, which every screen of it shares: what is forgotten and by
 * whom, the details the customer gave, and the WsBad operations that check them ([dataSource] sends
 * no session: the customer is not signed in). The code's reset keeps the short session that the
 * server opens for the card check.
 */
class ForgotCredentialsRepository(private val dataSource: WsBadDataSource) {

    var type: ForgotCredentialsType = ForgotCredentialsType.LOST_PASSWORD
    var customerType: CustomerType = CustomerType.INDIVIDUAL
    var banks: List<BankItem> = emptyList()
        private set
    var request: RetrieveInformationsRequest? = null
    var selectedBankCode: String = ""
    /** The card to complete, its missing digits as '_'. */
    var incompletePan: String = ""
        private set

    fun loadBanks(): Single<List<BankItem>> =
        dataSource.postResource("GetListeCaisses", object : TypeReference<BankListResult>() {}, emptyMap<String, String>(), emptyList(), emptyList())
            .map { it.banks.also { list -> banks = list } }

    /** The identifier goes to the customer's mobile once [password] and the details match. */
    fun retrieveIdentifier(password: String): Single<WsBadResource> {
        val details = request!!
        return dataSource.postResource("ControleDonneeClientNumBadOublie", object : TypeReference<WsBadResource>() {},
            LostIdentifierClientDataRequest(password = password, phoneNumber = details.phoneNumber, birthDate = details.birthDate,
                bankCode = selectedBankCode, accountNumber = details.accountNumber, sirenNumber = details.siret), emptyList(), emptyList())
    }

    /** Checks the details for a new code; gives the card to complete. */
    fun resetPassword(): Single<String> {
        val details = request!!
        return dataSource.postResource("ControleDonneeClientPwdReinit", object : TypeReference<LostPasswordClientDataResetResult>() {},
            LostPasswordClientDataResetRequest(identifier = details.clientNumber, phoneNumber = details.phoneNumber,
                birthDate = details.birthDate, channelToSendingReset = "SMS", sirenNumber = details.siret), emptyList(), emptyList())
            .map { it.resultData.orEmpty().also { pan -> incompletePan = pan } }
    }

    /** The card's full number; a provisional code then goes to the customer's mobile. */
    fun verifyCard(pan: String?): Single<WsBadResource> =
        dataSource.postResource("ControleCartePwdReinit", object : TypeReference<WsBadResource>() {},
            LostPasswordCardResetRequest(pan), emptyList(), emptyList())
}
