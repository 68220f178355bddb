package fr.lantabex.pulsar.accounts.domain.usecase

import android.content.Context
import android.location.Geocoder
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import fr.lantabex.pulsar.sdk.platform.maps.MapLocation
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The detail of one transaction, as the lists loaded it, with its card and its merchant's place.
 */
class TransactionDetailUseCase(
    private val transactionRepository: TransactionRepository,
    private val accountRepository: AccountRepository,
    private val context: Context
) {

    fun getTransactionDetail(transactionId: Int): Single<Transaction> =
        transactionRepository.getTransactionById(transactionId)

    /**
     * The transaction, its card (none when the accounts hold no card of that id) and the map
     * details of its merchant (none without a merchant name). The bank's data name no
     * professional customer.
     */
    fun getTransactionDetails(transactionId: Int): Single<TransactionDetails> =
        getTransactionDetail(transactionId).flatMap { transaction ->
            findCard(transaction.cardId).map { cards ->
                TransactionDetails(transaction, cards.firstOrNull(), transaction.toMapDetails(), false)
            }
        }

    private fun findCard(cardId: String?): Single<List<Card>> =
        if (cardId == null) Single.just(emptyList())
        else accountRepository.getCard(cardId).map { listOf(it) }.onErrorReturnItem(emptyList())

    private fun Transaction.toMapDetails(): MapDetails? {
        val name = merchant?.name ?: return null
        val address = merchant.address
        val location = address?.let { place ->
            place.latitude?.toDoubleOrNull()?.let { latitude -> place.longitude?.toDoubleOrNull()?.let { MapLocation(latitude, it) } }
        }
        val addressText = listOfNotNull(address?.streetLine1, address?.streetLine2, address?.postalCode, address?.city)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        return MapDetails(name, addressText, location, location)
    }

    /** The place of a merchant, looked up by the phone's geocoder from its name and address. */
    fun getLocation(merchantName: String, merchantAddress: String): Single<LocationResult> = Single.fromCallable {
        @Suppress("DEPRECATION")
        val place = runCatching { Geocoder(context).getFromLocationName("$merchantName $merchantAddress", 1) }
            .getOrNull()?.firstOrNull()
        LocationResult(place?.let { MapLocation(it.latitude, it.longitude) })
    }

    /** The bank's server offers no month assignment of a transaction. */
    fun shiftTransactionMonth(transactionId: Int, shift: Int): Completable =
        Completable.error(UnsupportedOperationException("No month assignment for transaction $transactionId"))

    /** The bank's server offers no flag on a transaction. */
    fun flagTransaction(transactionId: Int, isFlagged: Boolean): Completable =
        Completable.error(UnsupportedOperationException("No flag for transaction $transactionId"))

    /** The bank's server offers no document of a transaction. */
    fun getDocumentUrl(transactionId: Int): Single<String> =
        Single.error(NoSuchElementException("No document for transaction $transactionId"))

    /** The bank's server offers no deferred payment. */
    fun getDeferredPaymentUrl(): Single<String> =
        Single.error(NoSuchElementException("No deferred payment"))
}

/** What the detail screen shows of a transaction; its order is the presenter's destructuring. */
data class TransactionDetails(
    val transaction: Transaction,
    val card: Card?,
    val mapDetails: MapDetails?,
    val isProCustomer: Boolean
)

/** The merchant of a transaction on the map: [logoUrl] is the place its pin shows. */
data class MapDetails(
    val merchantName: String,
    val merchantAddress: String,
    val logoUrl: MapLocation?,
    val location: MapLocation?
)

/** The place found for a merchant, if any. */
data class LocationResult(val value: MapLocation?)
