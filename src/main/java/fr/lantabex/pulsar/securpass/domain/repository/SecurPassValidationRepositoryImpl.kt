package fr.lantabex.pulsar.securpass.domain.repository

import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Reads the pending operations of each keyring that the device enrolled (the CloudCard servers and
 * keyrings that the app stores at enrolment) through the CloudCard SDK, and proves the code on the
 * chosen operation.
 */
internal class SecurPassValidationRepositoryImpl(
    private val persistData: CloudCardPersistData,
    private val securPassSdk: SecurPassSDK
) : SecurPassValidationRepository {

    override fun getTransactions(): Observable<List<SecurPassTransaction>> =
        Observable.fromIterable(persistData.serverUrls.flatMap { url -> persistData.getKeyrings(url).map { url to it } })
            .concatMapSingle { (url, keyringId) -> securPassSdk.retrievePendingTransactionsByKeyringId(keyringId, url) }
            .reduce(emptyList<SecurPassTransaction>()) { all, list -> all + list }
            .toObservable()

    override fun validateCode(transactionId: String, code: String): Completable =
        securPassSdk.validatePin(code, transactionId)
}
