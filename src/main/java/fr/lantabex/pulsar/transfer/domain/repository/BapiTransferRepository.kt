/*
 * Gives the transfer feature access to the remote transfer API through BAPIDataSource, turning its
 * HAL list and item payloads into domain models through the mappers and model factories. Read
 * calls for creditor, debtor, debtor-settings and history lists go through cacheRequest under a
 * TransferResourceKey or a TransferHistoryListPage key. Write calls post, put or delete, and after
 * success they drop the cache keys whose contents they change, so the next read fetches again.
 * Payee, debtor-settings and transfer updates first read the cached or fetched list to find the
 * stored record, merge the change into it, and then send it.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferDebtorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferDebtorSettingsBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.fulleligibility.TransferFullEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2.TransferRequestInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferEligibilityDetailBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import fr.lantabex.pulsar.sdk.datasource.cache.invalidateAccountCacheAfterTransfer
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.transfer.configuration.TransfersUrls
import fr.lantabex.pulsar.transfer.configuration.transferConfiguration
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapperRequest
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferDebtorSettings
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Implements TransferRepository on top of AbstractRepository, which supplies cacheManager,
 * cacheRequest and evictKeys to every method here.
 */
internal class BapiTransferRepository(
    bapiConf: PulsarConfiguration,
    private val bapiDatasource: BAPIDataSource,
    cacheManager: CacheManager,
    private val transferMapper: TransferMapper,
    private val transferMappperV2: TransferMapperRequest
) : AbstractRepository(cacheManager), TransferRepository {
    /**
     * Every endpoint below is resolved from this configuration, so it must be set before the URL
     * fields that follow.
     */
    private val configuration = bapiConf.transferConfiguration()

    private val transferUrl = configuration.getUrl(TransfersUrls.TRANSFER)
    private val transferRequestUrl = configuration.getUrl(TransfersUrls.TRANSFER_REQUEST)
    private val debtorsUrl = configuration.getUrl(TransfersUrls.DEBTORS)
    private val creditorsUrl = configuration.getUrl(TransfersUrls.CREDITORS)
    private val eligibilityUrl = configuration.getUrl(TransfersUrls.ELIGIBILITY)
    private val fullEligibilityUrl = configuration.getUrl(TransfersUrls.FULL_ELIGIBILITY)
    private val debtorSettingsUrl = configuration.getUrl(TransfersUrls.DEBTOR_SETTINGS)

    /**
     * The three list resources are built once, when the repository is constructed, and every
     * cached read of that list reuses them.
     */
    private val creditorsResource = bapiDatasource.getResource(creditorsUrl,
            object : TypeReference<HalResourceList<TransferCreditorBapi>>() {}, null
    )

    private val debtorsResource = bapiDatasource.getResource(debtorsUrl,
            object : TypeReference<HalResourceList<TransferDebtorBapi>>() {}, null
    )

    /**
     * The debtor-settings list always carries this fixed transferType.codes filter;
     * updateInstantPaymentDebtor looks up records only within this filtered list.
     */
    private val debtorSettingsResource = bapiDatasource.getResource(debtorSettingsUrl,
            object : TypeReference<HalResourceList<TransferDebtorSettingsBapi>>() {},
            mapOf("transferType.codes" to "4")
    )

    /**
     * Fetches one page of the history, with each page cached under its own TransferHistoryListPage
     * key.
     */
    private fun getTransferBapiHistoryList(historyPage: String?): Single<HalResourceList<TransferBapi>> {


        // The "index" query value is whatever follows "?index=" in the page link, so a next link
        // ending in "?index=20" sends index 20. A link without that marker is sent whole, because
        // substringAfter returns the full string when the delimiter is missing.
        val params = if (historyPage != null) mapOf("index" to historyPage.substringAfter("?index=")) else emptyMap()
        return cacheRequest(TransferHistoryListPage(historyPage ?: ""),
                bapiDatasource.getResource(
                        transferUrl,
                        object : TypeReference<HalResourceList<TransferBapi>>() {},
                        params
                )
        )
    }

    private fun invalidateHistoryListCache() {
        // Drops every cached history page in one pass, whatever its index, because a change to one
        // transfer can shift the pages after it.
        cacheManager.removeWhere { it is TransferHistoryListPage }
    }

    override fun getTransferAccountCreditList(): Single<List<Account>> {
        // getListPayee, addPayee and updatePayee read this same key, so one fetch of
        // creditorsResource serves all of them until it is evicted.
        return cacheRequest(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST, creditorsResource)
                .map { accountList: HalResourceList<TransferCreditorBapi> ->
                    accountList.items.map { account: TransferCreditorBapi ->
                        Account.fromTransferCreditor(account)
                    }
                }
    }

    override fun getTransferAccountDebitList(): Single<List<Account>> {
        return cacheRequest(TransferResourceKey.TRANSFER_ACCOUNT_DEBIT_LIST, debtorsResource)
                .map {
                    it.items.map { account ->
                        Account.fromTransferDebtor(account)
                    }
                }
    }

    override fun getTransferDebtorSettingsList(): Single<List<TransferDebtorSettings>> {
        return cacheRequest(TransferResourceKey.TRANSFER_DEBTOR_SETTINGS_LIST, debtorSettingsResource)
                .map {
                    it.items.map { transferDebtorSettings ->
                        TransferDebtorSettings.fromBapi(transferDebtorSettings)
                    }
                }
    }

    override fun getListPayee(): Single<List<Payee>> {
        // Keeps only creditors flagged isExternal, so the user's own accounts from the same list
        // are not returned as payees.
        return cacheRequest(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST, creditorsResource)
                .map { creditorList: HalResourceList<TransferCreditorBapi> ->
                    creditorList.items.filter { it.isExternal }.map { payeeBapi: TransferCreditorBapi ->
                        Payee.fromBapi(payeeBapi)
                    }
                }
    }

    /**
     * Follows the HAL "next" links recursively, passing the transfers gathered so far into each
     * call. For example, a first page of 10 transfers with a next link and a second page of 5
     * without one gives 15 transfers in page order. Each further page adds one more nested call to
     * the chain.
     */
    override fun getTransferHistoryList(historyPage: String?, transfers: List<Transfer>?): Single<List<Transfer>> {
        val transferList: MutableList<TransferBapi> = mutableListOf()
        return getTransferBapiHistoryList(historyPage)
                .flatMap {
                    transferList.addAll(it.items)
                    var transferAccumulator: MutableList<Transfer> = mutableListOf()

                    // Earlier pages go in first, so the result stays in page order.
                    transfers?.let { transferAccumulator.addAll(it) }
                    transferAccumulator.addAll(
                            transferList.map { transferBapi ->
                                transferMapper.toTransfer(transferBapi)
                            }
                    )

                    // Paging stops only when a page has no links or no "next" entry.
                    if (it.links?.containsKey("next") == true) {
                        getTransferHistoryList(it.links?.get("next"), transferAccumulator)
                    } else {
                        Single.just(transferAccumulator)
                    }
                }
    }

    /**
     * The cache is cleared only in doOnSuccess, so a failed post leaves every cached list as it
     * was.
     */
    override fun makeTransfer(transfer: Transfer): Single<Transfer> {
        return bapiDatasource.postResource(
                transferUrl,
                object : TypeReference<TransferBapi>() {},
                transferMapper.toBapi(transfer), null
        )
                .map {
                    transferMapper.toTransfer(it)
                }
                .doOnSuccess {
                    clearTransferCaches()
                }
    }

    /**
     * A new transfer changes the history, both account lists, the eligible-account list and
     * balances, so all of these are dropped. The account cache is cleared through the shared
     * invalidateAccountCacheAfterTransfer extension.
     */
    private fun clearTransferCaches() {
        invalidateHistoryListCache()
        evictKeys(TransferResourceKey.TRANSFER_ACCOUNT_DEBIT_LIST)
        evictKeys(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST)
        evictKeys(TransferResourceKey.TRANSFER_PTOP_ACCOUNT_ELIGIBLE_LIST)
        cacheManager.invalidateAccountCacheAfterTransfer()
    }

    override fun deleteTransfer(transferToDelete: Transfer): Completable {
        // The delete path uses the transfer's detail.reference, not its id. Only the history pages
        // are dropped afterwards, and the account lists stay cached.
        return bapiDatasource.deleteResource(transferUrl + "/" + transferToDelete.detail.reference)
                .doOnComplete {
                    invalidateHistoryListCache()
                }
    }

    /**
     * first throws inside map when no payee has this IBAN, so the Single ends with an error rather
     * than a null.
     */
    override fun getPayee(iban: String): Single<Payee> {
        return getListPayee()
                .map { ownedPayees ->
                    ownedPayees.first { payee ->
                        payee.iban == iban
                    }
                }
    }

    override fun addPayee(payee: Payee): Single<Payee> {
        // This eviction runs as soon as addPayee is called, before subscription. That is what
        // makes the later cacheRequest fetch a creditor list that includes the new payee.
        evictKeys(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST)
        return bapiDatasource.postResource(
                creditorsUrl,
                object : TypeReference<TransferCreditorBapi>() {},
                payee.toBapi(), null
        ).flatMap { payeeBapi ->
            cacheRequest(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST, creditorsResource)
                    .map { it.items.filter { bapi -> bapi.isExternal } }
                    .map { externals ->
                        externals.firstOrNull { it.reference == payeeBapi.reference } ?: payeeBapi.copy(isExternal = false)
                    }
        }.map { Payee.fromBapi(it) }
    }

    override fun updatePayee(payeeToUpdate: Payee): Completable {
        return cacheRequest(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST, creditorsResource)
                .map { listPayeeBapi ->
                    listPayeeBapi.items.first {
                        // The creditor is matched by comparing its reference with the payee's
                        // iban. When no creditor matches, first makes the Completable fail before
                        // any put is sent.
                        it.reference == payeeToUpdate.iban
                    }.let {
                        // Payee.updateBapi merges the edited payee into the stored creditor
                        // record, and that merged record is what gets sent with its id in the
                        // path.
                        Payee.updateBapi(payeeToUpdate, it)
                    }
                }.flatMapCompletable {
                    bapiDatasource.putResource(
                            creditorsUrl + "/" + it.id,
                            it
                    )
                }.doOnComplete {
                    evictKeys(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST)
                }
    }

    override fun deletePayee(payeeToDelete: Payee): Completable {
        // The delete uses the payee's id, and the credit list is evicted only after the server
        // confirms the delete.
        return bapiDatasource.deleteResource(creditorsUrl + "/" + payeeToDelete.id)
                .doOnComplete {
                    evictKeys(TransferResourceKey.TRANSFER_ACCOUNT_CREDIT_LIST)
                }
    }

    override fun getTransferHistoryItem(transferId: String): Single<Transfer> {
        // Loads every history page, through the same cache, just to find one transfer by
        // detail.id. A missing id makes the Single fail.
        return getTransferHistoryList()
                .map { transferHistoryList ->
                    transferHistoryList.first { it.detail.id == transferId }
                }
    }

    /**
     * Eligibility results are never cached, so each call posts a fresh request built from the
     * transfer and the requested types.
     */
    override fun requestEligibility(transfer: Transfer, transferTypeList: List<TransferTypeEnum>): Single<List<TransferEligibility>> {
        return bapiDatasource.postResource(
                eligibilityUrl,
                object : TypeReference<HalResourceList<TransferEligibilityDetailBapi>>() {},
                transferMapper.toEligibilityBapi(transfer, transferTypeList), null
        )
                .map { transferMapper.toEligibilities(it) }
    }

    override fun requestFullEligibility(transfer: Transfer): Single<TransferFullEligibilityResult> {

        // This works like requestEligibility, but without a type list and with its own endpoint
        // and result model, and it is not cached either.
        return bapiDatasource.postResource(
                fullEligibilityUrl,
                object : TypeReference<TransferFullEligibilityBapi>() {},
                transferMapper.toFullEligibilityBapi(transfer), null
        )
                .map { transferMapper.toFullEligibilityResult(it) }
    }

    override fun updateInstantPaymentDebtor(debtor: TransferDebtorSettings): Completable {
        return cacheRequest(TransferResourceKey.TRANSFER_DEBTOR_SETTINGS_LIST, debtorSettingsResource)
                .map {
                    // Settings are matched by reference within the filtered list. When none match,
                    // the Completable fails before the put is sent.
                    it.items.first { bapi ->
                        bapi.reference == debtor.reference
                    }.let { firstDebtorSettingsBapi ->
                        TransferDebtorSettings.updateBapi(debtor, firstDebtorSettingsBapi)
                    }
                }.flatMapCompletable { debtorBapiToBeUpdated ->
                    bapiDatasource.putResource(debtorSettingsUrl,
                            TransferDebtorSettingsBapi.toModelModifyDebtorSettingsBapi(debtorBapiToBeUpdated),
                            mapOf("debtorId" to debtorBapiToBeUpdated.debtor.id))
                }.doOnComplete {
                    evictKeys(TransferResourceKey.TRANSFER_DEBTOR_SETTINGS_LIST)
                    // The debit account list is dropped as well, since debtor settings can change
                    // what it contains.
                    evictKeys(TransferResourceKey.TRANSFER_ACCOUNT_DEBIT_LIST)
                }
    }

    override fun updateTransfer(transferToUpdate: Transfer): Completable {

        // The stored transfer is found by detail.id, but the put below targets detail.reference.
        // Both fields must be set on transferToUpdate.
        return getTransferHistoryItem(transferToUpdate.detail.id)
                .map {
                    // The stored transfer is mapped back to its payload form, and the edits are
                    // merged into it, so fields the caller did not set keep their server values.
                    Transfer.merge(transferMapper.toBapi(it), transferToUpdate)
                }
                .flatMapCompletable {
                    bapiDatasource.putResource("$transferUrl/${transferToUpdate.detail.reference}", it)
                }.doOnComplete {
                    invalidateHistoryListCache()
                }
    }

    /**
     * The transfer is sent in the request-interaction format through the second mapper. On success
     * this clears the same caches as makeTransfer.
     */
    override fun makeTransferRequest(transfer: Transfer): Single<Transfer> {
        return bapiDatasource.postResource(
                transferRequestUrl,
                object : TypeReference<TransferRequestInteractionBapi>() {},
                transferMappperV2.fromTransfer(transfer), null
        )
                .map {
                    transferMappperV2.toTransfer(it)
                }
                .doOnSuccess {
                    clearTransferCaches()
                }
    }

    companion object
}
