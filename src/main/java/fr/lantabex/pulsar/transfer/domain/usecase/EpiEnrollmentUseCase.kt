/*
 * Drives EPI enrollment for one device by keeping state between calls that the caller makes in
 * sequence. getAppSetId stores the device app set id. checkAdhesion stores the payment mean label
 * and the maximum amount, and getAccountsWithIban filters eligible accounts against that label.
 * The caller then sets selectedAccount, and enrollEpi builds the adhesion request from the stored
 * id, that account and the wallet and payment public keys read from EpiCryptoManager. Paylib and
 * person data come from RxJava 2 sources and pass through toV3 to become RxJava 3 values.
 */
package fr.lantabex.pulsar.transfer.domain.usecase

import android.content.Context
import android.os.Build

import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.appset.AppSetIdInfo

import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionAccountInformationsBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionAppInformationsBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionDeviceInformationsBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionIdentificationBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionWalletBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiPayementMeansKeyBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiPublicKeyBapi
import fr.lantabex.pulsar.cards.domain.model.mobpay.MediaType
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.cards.domain.model.mobpay.PersonMediaEntity
import fr.lantabex.pulsar.cards.domain.repository.mobpay.MobPayRepository
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.normalize
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.cryptography.EpiCryptoManager
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiAdhesionEntity
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiCheckEntity
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiJWK
import fr.lantabex.pulsar.transfer.domain.repository.PayEpiRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository

import io.reactivex.rxjava3.core.Single

class EpiEnrollmentUseCase(
    private val userBapiRepository: UserBapiRepository,
    private val personBapiRepository: MobPayRepository,
    private val payEpiRepository: PayEpiRepository,
    private val paylibRepository: TransferPtoPRepository,
    private val epiCryptoManager: EpiCryptoManager,
    private val appName: String,
    private val appContext: Context,
    private val objectMapper: ObjectMapperWrapper
) {

    /**
     * Set by the caller before enrollEpi runs; while it is still null, enrollEpi sends a null
     * account id and IBAN.
     */
    var selectedAccount: TransferAccount? = null

    /**
     * Each read calls ensureWalletKeys again, so every access has that call's effects, and the
     * value is whatever Error, or null, it returns.
     */
    val cryptoError: Error? get() = epiCryptoManager.ensureWalletKeys()

    // App set id of the device, sent along with the adhesion request
    private var appSetId = ""
    /**
     * Holds the IBAN of the first payment means once checkAdhesion succeeds and stays empty until
     * then; getAccountsWithIban filters against it.
     */
    var paymentMeanLabel = ""
    /**
     * Keeps the default Amount() until checkAdhesion replaces it with the maximum unitary transfer
     * amount.
     */
    var amount = Amount()

    /**
     * The appSetId argument is only forwarded; it does not update the stored field that enrollEpi
     * reads.
     */
    fun checkAdhesion(appSetId: String): Single<EpiCheckEntity> {
        return payEpiRepository.checkAdhesion(appSetId).doOnSuccess { epiCheckEntity ->
            paymentMeanLabel = epiCheckEntity.paymentMeans.first().iban
            amount = epiCheckEntity.maxUnitaryTransferAmount
        }
    }

    /**
     * The AppSet task starts when this method is called, not when the Single is subscribed, and
     * each subscriber adds its own listeners to that same task.
     */
    fun getAppSetId(): Single<String> {
        val client: AppSetIdClient = AppSet.getClient(appContext)
        val task = client.appSetIdInfo
        return Single.create { emitter ->
            task.addOnSuccessListener { info: AppSetIdInfo ->
                appSetId = info.id
                emitter.onSuccess(info.id)
            }
                .addOnFailureListener { exception: Exception ->
                    emitter.onError(exception)
                }
        }
    }

    // Keeps the accounts whose RIB appears in the payment mean label
    fun getAccountsWithIban(): Single<List<TransferAccount>> {
        // A null list from the source becomes an empty list, so the result is an empty list and
        // not an error.
        return paylibRepository.getTransferPtoPAccountEligibleList().map { it.orEmpty() }.toV3()
            .map { list: List<Account> ->
                val result = mutableListOf<TransferAccount>()
                // Each Account is converted to a TransferAccount before the IBAN test, so the
                // returned items are TransferAccounts.
                for (account in list.map(TransferAccount::fromAccount)) {
                    // Relies on paymentMeanLabel having been set by checkAdhesion. Both sides are
                    // normalized (lower case), so the IBANs compare whatever their case.
                    if (paymentMeanLabel.normalize().contains(account.iban.normalize())) {
                        result.add(account)
                    }
                }
                result
            }
    }

    /**
     * Unlike getAccountsWithIban, returns every eligible Account without converting or filtering,
     * and turns a null source list into an empty one.
     */
    fun getTransferAccounts() = paylibRepository.getTransferPtoPAccountEligibleList().map { it.orEmpty() }.toV3()

    private fun getPersonMedia(): Single<List<PersonMediaEntity>> {
        // Loads the user first, then asks for that user's media, so a failure in either step fails
        // the result.
        return userBapiRepository.loadUserData().flatMap { user ->
            personBapiRepository.getPersonMedia(user)
        }.toV3()
    }

    fun getUserEmailAndPhone(): Single<Pair<String, String>> {
        return getPersonMedia().map { result ->
            val personMedia = result.filter { it.reference.isNotEmpty() }.groupBy { it.type }
            val userEmail =
                personMedia[MediaType.EMAIL]?.maxByOrNull { it.favorite }
            val userPhone =
                personMedia[MediaType.PHONE]?.maxByOrNull { it.favorite }
            Pair(userEmail?.reference.orEmpty(), userPhone?.reference.orEmpty())
        }
    }

    /**
     * The key JSON is read and parsed when this method is called, outside the returned Single, so
     * a parse failure is thrown to the caller and not emitted. Both keys are declared ES256
     * whatever their JWK says, and exactly one payment means is sent.
     */
    fun enrollEpi(): Single<EpiAdhesionEntity> {
        val digitalPublicKey = objectMapper.readValue(epiCryptoManager.getWalletPublicKeyJson(), EpiJWK::class.java)
        val paymentPublicKey = objectMapper.readValue(epiCryptoManager.getPaymentPublicKeyJson(), EpiJWK::class.java)

        val accountInformationsBapi = EpiAdhesionAccountInformationsBapi(
            bankAccountTechnicalId = selectedAccount?.adhesionId?.value,
            iban = selectedAccount?.iban
        )
        val appInfoBapi = EpiAdhesionAppInformationsBapi(
            appId = System.getProperty("app_id") ?: "test",
            appOS = appName
        )
        val deviceInfoBapi = EpiAdhesionDeviceInformationsBapi(
            model = Build.MODEL ?: "",
            make = Build.MANUFACTURER ?: "",
            systemId = appSetId
        )
        val epiAdhesionCharacteristicsBapi =
            EpiAdhesionCharacteristicsBapi(accountInformationsBapi, appInfoBapi, deviceInfoBapi)
        val epiAdhesionIdentificationBapi = EpiAdhesionIdentificationBapi(tokenId = "")
        val epiAdhesionWalletBapi = EpiAdhesionWalletBapi(
            walletPublicKey = EpiPublicKeyBapi(
                keytype = digitalPublicKey.keyType,
                algorithmType = "ES256",
                keyId = digitalPublicKey.keyId,
                xCoordinate = digitalPublicKey.xCoordinate,
                yCoordinate = digitalPublicKey.yCoordinate,
                use = digitalPublicKey.use,
                curveName = digitalPublicKey.curveName,
            ),
            paymentMeans = listOf(
                EpiPayementMeansKeyBapi(
                    paymentMeansId = "",
                    paymentMeansPublicKey = EpiPublicKeyBapi(
                        keytype = paymentPublicKey.keyType,
                        algorithmType = "ES256",
                        keyId = paymentPublicKey.keyId,
                        xCoordinate = paymentPublicKey.xCoordinate,
                        yCoordinate = paymentPublicKey.yCoordinate,
                        use = paymentPublicKey.use,
                        curveName = paymentPublicKey.curveName,
                    ),
                )
            )
        )

        return payEpiRepository.makeEpiAdhesion(
            EpiAdhesionBapi(
                characteristics = epiAdhesionCharacteristicsBapi,
                identification = epiAdhesionIdentificationBapi,
                wallet = epiAdhesionWalletBapi
            ),
            appSetId = appSetId
        )
    }

    /**
     * Not chained into enrollEpi, so the adhesion is stored only when the caller passes the
     * emitted entity here.
     */
    fun saveAdhesion(epiAdhesionEntity: EpiAdhesionEntity) = epiCryptoManager.saveAdhesion(epiAdhesionEntity)
}

/** The Paylib and person sources answer in RxJava 2; this use case's callers await RxJava 3. */
private fun <T : Any> io.reactivex.Single<T>.toV3(): Single<T> = Single.create { emitter -> val upstream = subscribe(emitter::onSuccess, emitter::onError); emitter.setCancellable { upstream.dispose() } }
