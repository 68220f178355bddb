/*
 * Builds the header and display values shown above a transaction list. A header loader is picked
 * by the source's type: it fetches a card or an account through the account repository, or, for a
 * global operation, chains card, account and transaction lookups into one Single. Balance helpers
 * turn a nullable Amount into a formatted model, or into an unavailable placeholder with an error
 * colour when the amount is null. Label helpers join a bank name, or an "other bank" fallback
 * string, with an account reference or a masked card number.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.ui.common.model.format
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.AccountTransactionListHeader
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.CardTransactionListHeader
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationListHeader
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.TransactionListHeader
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.accounts.ui.common.model.UnavailableAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

import io.reactivex.Single

class TransactionListSummaryUseCase(
    private val accountRepository: AccountRepository,
    private val transactionRepository: TransactionRepository
) {
    private fun getCardHeader(cardId: String): Single<CardTransactionListHeader> =
        accountRepository.getCard(cardId).map { CardTransactionListHeader(it) }

    /**
     * The header carries the account together with its outstandingAmount as the figure to display.
     */
    private fun getAccountHeader(accountId: String): Single<AccountTransactionListHeader> =
        accountRepository.getAccount(accountId)
            .map { AccountTransactionListHeader(it, it.outstandingAmount) }

    /**
     * Savings sources reuse the account path. Card sources are looked up by pfmId, and global
     * operations by panId, with the source's transactionId used as the instruction id.
     */
    fun getTransactionListHeader(transactionsSource: TransactionsSource): Single<out TransactionListHeader> =
        when (transactionsSource) {
            is AccountSource -> getAccountHeader(transactionsSource.accountId)
            is SavingsSource -> getAccountHeader(transactionsSource.accountId)
            is CardSource -> getCardHeader(transactionsSource.pfmId)
            is GlobalOperationSource -> getCardHeaderForGlobalOperation(
                transactionsSource.panId,
                transactionsSource.transactionId
            )
        }

    /**
     * Every amount gets the single card-balance colour whatever its sign.
     */
    fun toCardBalanceModel(balance: Amount?): AmountUIModel =
        balance?.format(
            R.color.card_balance
        ) ?: UnavailableAmount(
            unavailableMessage = R.string.account_pulsar_unavailable_balance.toStringFactory(),
            unavailableColor = R.color.error
        )

    /**
     * The null fallback is the same as in toCardBalanceModel; only the colour for a present amount
     * differs.
     */
    fun toCreditBalanceModel(balance: Amount?): AmountUIModel =
        balance?.format(
            R.color.account_credit_balance
        ) ?: UnavailableAmount(
            unavailableMessage = R.string.account_pulsar_unavailable_balance.toStringFactory(),
            unavailableColor = R.color.error
        )

    /**
     * The lookups run in sequence: card, then account by the card's pfmId, then transaction by id.
     * The stream ends in IllegalStateException if the card or account has no pfmId or the
     * transaction has no amount.
     */
    private fun getCardHeaderForGlobalOperation(
        cardId: String,
        instructionId: Int
    ): Single<GlobalOperationListHeader> {
        // This is set in the first flatMap, which runs before the final map in the same chain, so
        // the map can read it.
        lateinit var operationCard: Card
        return accountRepository.getCard(cardId)
            .flatMap {
                operationCard = it
                // An exception thrown inside an RxJava operator is delivered as the Single's
                // error, not thrown to the caller.
                it.pfmId?.let { accountRepository.getAccountByNumber(it) }
                    ?: throw IllegalStateException("Missing card pfmId")
            }
            .flatMap {
                // The account's pfmId only gates the call; the transaction is fetched by
                // instructionId alone.
                it.pfmId?.let { transactionRepository.getTransactionById(instructionId) }
                    ?: throw IllegalStateException("Missing account pfmId")
            }
            .map {
                val amount = it.amount ?: throw IllegalStateException("Missing amount")
                GlobalOperationListHeader(operationCard, amount, it.date)
            }
    }

    fun getCardAmount(card: Card): AmountUIModel {
        // Both the current amount and the current date must be present; otherwise the result is
        // UnavailableAmount with default arguments. Example: current 120.00 and next 30.00, both
        // with dates, give 150.00 in the current amount's currency; the next amount's currency is
        // not checked.
        return if (card.currentIncur != null && !card.currentChargingDate.isNullOrEmpty()) {
            if (card.nextIncur != null && !card.nextChargingDate.isNullOrEmpty()) {
                Amount(
                    value = card.currentIncur.value.add(card.nextIncur.value),
                    currency = card.currentIncur.currency
                ).format(
                    R.color.card_balance
                )
            } else {
                Amount(
                    value = card.currentIncur.value,
                    currency = card.currentIncur.currency
                ).format(
                    R.color.card_balance
                )
            }
        } else {
            UnavailableAmount()
        }
    }

    fun getAccountLabel(account: Account) = buildBankLabel(account.bankName, account.reference)

    /**
     * A null pan becomes an empty string, so the label falls back to the bank name alone.
     */
    fun getCardLabel(card: Card) = buildBankLabel(card.bankName, maskCardNumber(card.pan ?: ""))

    /**
     * Example: "XXXXXXXXXXXX1234" becomes "•••• •••• •••• 1234", grouped in fours, with each X
     * turned into a bullet.
     */
    private fun maskCardNumber(pan: String) =
        pan.chunked(4).joinToString(" ").replace('X', '\u2022')

    /**
     * An empty bank name falls back to the other-bank resource. A non-empty product number is
     * formatted into a resource with the product number first and the bank label second.
     */
    private fun buildBankLabel(bankName: String, productNumber: String): StringFactory =
        (bankName.takeUnless { it.isEmpty() }?.stringFactory() ?: R.string.account_pulsar_other_bank.toStringFactory()).let { bankLabel ->
            if (productNumber.isNotEmpty())
                R.string.account_pulsar_bank_name_product_number.toStringFactory(
                    productNumber.stringFactory(),
                    bankLabel
                )
            else
                bankLabel
        }

    /**
     * Three colours are passed, named for positive, negative and zero balances; a null balance
     * gets the same unavailable fallback as the other helpers.
     */
    fun toAccountBalanceModel(balance: Amount?): AmountUIModel =
        balance?.format(
            R.color.account_positive_balance,
            R.color.account_negative_balance,
            R.color.account_zero_balance
        ) ?: UnavailableAmount(
            unavailableMessage = R.string.account_pulsar_unavailable_balance.toStringFactory(),
            unavailableColor = R.color.error
        )
}
