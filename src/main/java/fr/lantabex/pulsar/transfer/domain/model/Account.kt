/*
 * Turns three backend shapes (transfer debtor, transfer creditor and plain account) into one
 * Account value and builds accessibility descriptions for account list rows. Each mapper fills
 * only the fields its source carries and leaves the rest at the constructor defaults of empty
 * string, zero, false or null. The instance checks read only thirdPartyAccount and isExternal,
 * while the companion's description builders return lazy StringFactory values tied to string
 * resources.
 */
package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.account.AccountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferDebtorBapi
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.FromResources
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R

/**
 * Every property has a default, so a mapped Account keeps "" for anything its source lacks; for
 * example, debtor and creditor accounts always have empty iban, rib, shortRib and AdhesionId().
 */
data class Account(
    val id: String = "",
    val adhesionId: AdhesionId = AdhesionId(),
    val idType: IdType = IdType("", ""),
    val labelName: String = "",
    val reference: String = "",
    val ownerLabelName: String = "",
    val statusCode: String = "",
    val amount: Amount = Amount(),
    val productFamilyLabel: String = "",
    val currencyCode: String = "",
    val currencyLabel: String = "",
    val currencySymbol: String = "",
    val statusLabel: String = "",
    val productId: String = "",
    val productLabel: String = "",
    val productFamilyCode: String = "",
    val favorit: Boolean = false,
    val thirdPartyAccount: Boolean = false,
    val isExternal: Boolean = false,
    val bankName: String = "",
    val shortRib: String = "",
    val rib: String = "",
    val iban: String = "",
    val bic: String = "",
    val activationDate: String? = null
) {
    // Own accounts and internal third-party accounts
    fun isDebitAllowed(): Boolean {
        // This reduces to !thirdPartyAccount || !isExternal, so only a third-party external
        // account is refused, and the result is always the negation of isThirdPartyExternal().
        return !thirdPartyAccount || thirdPartyAccount && !isExternal
    }

    fun isThirdPartyExternal(): Boolean {
        return thirdPartyAccount && isExternal
    }

    companion object {
        /**
         * A null thirdPartyDebtor or isExternal becomes false, so such an account counts as the
         * user's own and debit is allowed; a missing amount becomes Amount(0.0, "").
         */
        fun fromTransferDebtor(account: TransferDebtorBapi): Account {
            return Account(
                id = account.id ?: "",
                idType = IdType(
                    account.idType.code ?: "",
                    account.idType.label ?: ""
                ),
                labelName = account.accountLabel ?: "",
                reference = account.reference,
                ownerLabelName = account.ownerLabel,
                amount = Amount(account.amount?.value ?: 0.0, account.amount?.currencyCode ?: ""),
                thirdPartyAccount = account.thirdPartyDebtor ?: false,
                bic = account.bic ?: "",
                isExternal = account.isExternal ?: false,
                bankName = account.bankName ?: ""
            )
        }

        /**
         * This mirrors the debtor mapper, but thirdPartyCreditor and isExternal are used as given
         * without a fallback, and activationDate is passed through even when it is null.
         */
        fun fromTransferCreditor(account: TransferCreditorBapi): Account {
            return Account(
                id = account.id ?: "",
                idType = IdType(
                    account.idType.code ?: "",
                    account.idType.label ?: ""
                ),
                labelName = account.accountLabel ?: "",
                reference = account.reference,
                ownerLabelName = account.ownerLabel,
                amount = Amount(account.amount?.value ?: 0.0, account.amount?.currencyCode ?: ""),
                thirdPartyAccount = account.thirdPartyCreditor,
                bic = account.bic ?: "",
                isExternal = account.isExternal,
                bankName = account.bankName ?: "",
                activationDate = account.activationDate
            )
        }

        fun fromAccountBapi(account: AccountBapi): Account {
            val iban1 = account.identity?.iban
            val accountNumber = account.identity?.rib?.accountNumber

            // The IBAN is preferred, the account number is the fallback
            val reference = when {
                !iban1.isNullOrEmpty() -> iban1
                !accountNumber.isNullOrEmpty() -> accountNumber
                else -> ""
            }

            // A string template prints a null as "null", so a missing identification gives the id
            // "null-null", whereas adhesionId falls back to empty strings.
            val entityCode = "${account.identification?.accountId?.entityCode}-${account.identification?.accountId?.id}"

            // rib joins bank code, counter code, account number and key with no separator, and a
            // missing part is skipped as "", while shortRib holds only the account number.
            return Account(
                id = entityCode,
                adhesionId = AdhesionId(account.identification?.accountId?.entityCode ?: "", account.identification?.accountId?.id ?: ""),
                idType = IdType(
                    account.identity?.accountType?.code ?: "",
                    account.identity?.accountType?.label ?: ""
                ),
                labelName = account.identity?.productLabel?: "",
                reference = reference,
                ownerLabelName = account.identity?.label ?: "",
                amount = Amount(account.identity?.balance?.value ?: 0.0, account.identity?.balance?.currencyCode ?: ""),
                bankName = "",
                shortRib = account.identity?.rib?.accountNumber ?: "",
                rib = "${account.identity?.rib?.bankCode ?: ""}" +
                        "${account.identity?.rib?.counterCode ?: ""}" +
                        "${account.identity?.rib?.accountNumber ?: ""}" +
                        "${account.identity?.rib?.ribKey ?: ""}",
                iban = account.identity?.iban ?: "",
                bic = account.identity?.bic ?: ""
            )
        }

        /**
         * Returns a factory that resolves the resource later, with the four arguments in the fixed
         * order label, bank, owner, amount, so any placeholder reordering must happen here too.
         */
        fun accountDetailWithAmountDescription(
            accountLabel: String,
            bankName: String,
            ownerLabel: String,
            amount: String
        ): StringFactory =
            FromResources(
                R.string.transfer_accessibility_account_list_detail_with_amount,
                listOf(
                    stringFactoryOf(accountLabel),
                    stringFactoryOf(bankName),
                    stringFactoryOf(ownerLabel),
                    stringFactoryOf(amount)
                )
            )

        /**
         * The choice depends only on ownerLabel. An empty accountLabel or bankName is still passed
         * as an argument.
         */
        fun accountDetailDescription(
            accountLabel: String,
            bankName: String,
            ownerLabel: String
        ): StringFactory =
            if (ownerLabel.isNotEmpty()) {
                // Owner present: three arguments in the order label, bank, owner.
                FromResources(
                    R.string.transfer_accessibility_account_list_detail,
                    listOf(
                        stringFactoryOf(accountLabel),
                        stringFactoryOf(bankName),
                        stringFactoryOf(ownerLabel)
                    )
                )
            } else {
                // Owner empty: the short resource takes just label and bank, so no empty owner
                // value is read out.
                FromResources(
                    R.string.transfer_accessibility_account_list_detail_short,
                    listOf(
                        stringFactoryOf(accountLabel),
                        stringFactoryOf(bankName)
                    )
                )
            }
    }
}
