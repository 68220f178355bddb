/*
 * Turns domain account sections into the flat list of rows shown on the account synthesis screen.
 * toUIModel emits a section header, then each account row followed by its card rows. The
 * list-level helpers then prepend a warning or search row, or append an aggregation entry row.
 * Casden status, owner and colour flags are threaded down into each account row, and cards are
 * mapped with their billing dates and masked numbers.
 */
package fr.lantabex.pulsar.accounts.ui.account.model

import fr.lantabex.pulsar.accounts.ui.common.model.format
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountFamily
import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.accounts.domain.model.AccountSection
import fr.lantabex.pulsar.accounts.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.ui.common.model.AmountToDisplay
import fr.lantabex.pulsar.accounts.ui.common.model.formatText
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import fr.lantabex.pulsar.sdk.utils.extension.android.toFullDayMonthYear
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * French number format with no fraction digits and grouping on, used for Casden points. For
 * example, 1234.6 formats as 1 235 with the French grouping separator.
 */
private val numberFormat = NumberFormat.getInstance(Locale.FRENCH).apply {
    maximumFractionDigits = 0
    isGroupingUsed = true
}

/**
 * The family label is computed once for the header row and passed again to each account, where it
 * serves as the fallback name for accounts without a label.
 */
fun AccountSection.toUIModel(
    showOwnerName: Boolean,
    showPersonalizedColors: Boolean,
    casdenPoints: CasdenStatus
): List<AccountListRow> {
    var rows = mutableListOf<AccountListRow>()
    rows.add(
        AccountListRow.SectionUIModel(
            family.labelForFamily()
        )
    )
    // Each account yields a list holding its own row followed by one row per card, and flatten
    // keeps that order.
    rows.addAll(
        accounts.map { it.toAccountListRow(
            family.labelForFamily(),
            showPersonalizedColors,
            showOwnerName,
            casdenPoints
        ) }.flatten()
    )
    return rows
}

/**
 * Puts the search row first, ahead of any warning or section rows.
 */
fun List<AccountListRow>.withSearchField(): List<AccountListRow> {
    return listOf(AccountListRow.SearchUIModel) + this
}

/**
 * Prepends at most one warning row, chosen from the unavailable flags of the account and card
 * rows; all other rows are ignored when deciding.
 */
fun List<AccountListRow>.withWarningMessages(): List<AccountListRow> {
    fun AccountListRow.isWarningMessageNeeded(): Boolean {
        return when (this) {
            is AccountListRow.AccountUIModel -> {
                shouldDisplayUnavailableMessage
            }

            is AccountListRow.CardUIModel -> {
                shouldDisplayUnavailableMessage
            }

            else -> false
        }
    }

    // Returns the full warning when every account and card row is flagged, the partial warning
    // when only some are, and null when none are.
    fun List<AccountListRow>.messageNeeded(): AccountListRow? {
        val rows = filter { it is AccountListRow.AccountUIModel || it is AccountListRow.CardUIModel }
        return when {
            rows.all { it.isWarningMessageNeeded() } -> AccountListRow.WarningMessageUIModel(fromResource(R.string.account_pulsar_synthesis_missing_detail_warning_message))
            rows.any { it.isWarningMessageNeeded() } -> AccountListRow.WarningMessageUIModel(
                fromResource(
                    R.string.account_pulsar_synthesis_missing_partial_detail_warning_message
                )
            )

            else -> null
        }
    }
    // The warning row, if any, comes before all existing rows, whose order is kept.
    var rows = mutableListOf<AccountListRow>()
    messageNeeded()?.let {
        rows.add(it)
    }
    rows.addAll(this)
    return rows
}

/**
 * Copies the list and appends the aggregation entry row last, leaving the receiver untouched.
 */
fun List<AccountListRow>.withAggregationItem(): List<AccountListRow> {
    var rows = this.toMutableList()
    rows.add(AccountListRow.AggregationEntryPointUIModel)
    return rows
}

/**
 * Builds the row that shows the given date in the full day, month and year form inside the
 * synthesis date message.
 */
fun toDateMessage(date: Date): AccountListRow.DateMessageUIModel {
    return AccountListRow.DateMessageUIModel(fromResource(R.string.account_pulsar_synthesis_date_message, date.toFullDayMonthYear()))
}

/**
 * Builds the account row from the account fields, the Casden status and the display flags, then
 * adds one row per card.
 */
private fun Account.toAccountListRow(
    defaultSectionName: StringFactory,
    showPersonalizedColors: Boolean,
    showOwnerName: Boolean,
    casdenStatus: CasdenStatus
): List<AccountListRow> {
    var account = this
    val bankName = account.bankName.takeUnless { it.isNullOrEmpty() }
    val bankNetworkLabel = if (bankName != null) {
        fromText(bankName)
    } else {
        fromResource(R.string.account_pulsar_other_bank)
    }
    // True only when the account has no pfmId and its family is current or available savings. In
    // that case the owner label, the upcoming amount and the bank model are all dropped below.
    val isPfmAccount = account.pfmId == null && listOf(
        AccountFamilyType.COMPTE_COURANT,
        AccountFamilyType.EPARGNE_DISPONIBLE
    ).contains(account.family.type)
    val isCasdenAccountLoading = casdenStatus is CasdenStatus.Loading
    // Only Loading and Result carry onlyDepot; any other status counts as false.
    val isCasdenAccountOnlyDepot = when (casdenStatus) {
        is CasdenStatus.Loading -> casdenStatus.onlyDepot
        is CasdenStatus.Result -> casdenStatus.onlyDepot
        else -> false
    }
    val isCasdenDepotAccount =
        account.subFamily.type == AccountSubFamilyType.DEPOT_SOLIDARITE_CASDEN
    // A Casden savings account counts only when the status does not restrict the data to the
    // deposit account; the deposit account always counts.
    val isCasdenSavingsAccount = account.subFamily.type == AccountSubFamilyType.COMPTE_SUR_LIVRET_CASDEN && !isCasdenAccountOnlyDepot
    val isCasdenAccount = isCasdenDepotAccount || isCasdenSavingsAccount

    // Points text is shown only once a Result arrives, and the loading flag is set only while the
    // status is Loading. Accounts that are not Casden accounts get neither.
    val casdenPoints = if (isCasdenAccount && casdenStatus is CasdenStatus.Result) {
        fromResource(R.string.account_pulsar_account_casden_points, numberFormat.format(casdenStatus.points))
    } else {
        null
    }
    val isCasdenPointLoading = isCasdenAccount && isCasdenAccountLoading
    val accountPfmId = account.pfmId
    // A blank or null label falls back to the family label.
    val accountSectionName: StringFactory = if (!account.label.isNullOrBlank()) fromText(account.label!!) else defaultSectionName
    // The owner name is dropped either when the account meets the isPfmAccount condition or when
    // owner names are turned off.
    val accountOwnerLabel = if (isPfmAccount || !showOwnerName) { null } else { account.ownerName }
    // Credit accounts use a single balance colour; other families pass positive, negative and zero
    // colour resources to format.
    val accountBalance = if (account.family.type == AccountFamilyType.CREDIT) {
        account.balance?.format(R.color.account_credit_balance)
    } else {
        account.balance?.format(
            R.color.account_positive_balance,
            R.color.account_negative_balance,
            R.color.account_zero_balance
        )
    }
    // A zero upcoming amount is treated like no amount. For example, 0.00 gives null, so no
    // upcoming-transactions text is shown.
    val accountOutstandingBalance =
        account.upcomingAmount?.let { if (it.value.toDouble() != 0.0) it else null }
            ?.let { AmountToDisplay(fromResource(R.string.account_pulsar_upcoming_transactions, it.formatText())) }

    val filteredOutstandingBalance = if (!isPfmAccount) accountOutstandingBalance else null
    val bankColor: Int? = if (showPersonalizedColors) R.color.g4 else null
    // The same g4 colour resource is passed for both colour arguments, and the model exists only
    // when colours are enabled and the isPfmAccount condition is false.
    val bankUiModel: BankUIModel? = if (!isPfmAccount && showPersonalizedColors)
        BankUIModel(bankNetworkLabel, bankColor, bankColor)
        else null

    var rows = mutableListOf<AccountListRow>(AccountListRow.AccountUIModel(
        accountPfmId,
        accountSectionName,
        accountOwnerLabel,
        accountBalance,
        filteredOutstandingBalance,
        bankUiModel,
        isPfmAccount,
        isCasdenPointLoading,
        casdenPoints
    ))
    rows.addAll(cards.map { it.toCardRow() })
    return rows
}

/**
 * Maps a card to its row. A card without a pfmId is flagged unavailable and gets neither billing
 * line.
 */
private fun Card.toCardRow(): AccountListRow {
    val accountPfmId = pfmId
    val isUnavailable = pfmId == null
    val type = type.icon
    val cardNumberLabel = if (pan != null) ownerName else null
    val debitDate = currentChargingDate.toAccountingDate(currentIncur)
        .let { if (pfmId != null) it else null }
    // The next amount is withheld only when both the current and the next amounts are exactly
    // zero. A null current amount does not count as zero, so the next amount is still passed in
    // that case.
    val foreseenDebitDate = nextChargingDate.toAccountingDate(
        if (!(currentIncur?.value?.toDouble() == 0.0 && nextIncur?.value?.toDouble() == 0.0)) nextIncur else null
    ).let { if (pfmId != null) it else null }
    // Shows bullets plus the last four PAN characters only when both owner and PAN are present.
    // For example, a PAN ending in 1234 gives "•••• 1234".
    val hiddenNumber = if (ownerName != null && pan != null) "\u2022\u2022\u2022\u2022 " + pan!!.takeLast(4) else null

    return AccountListRow.CardUIModel(
        id = accountPfmId,
        icon = type,
        owner = cardNumberLabel,
        currentIncur = debitDate,
        nextIncur = foreseenDebitDate,
        number = hiddenNumber,
        shouldDisplayUnavailableMessage = isUnavailable
    )
}

/**
 * The when is exhaustive over the enum, so adding a family type requires a new branch here.
 */
private fun AccountFamilyType.toTypeLabel(): StringFactory {
    return when (this) {
        AccountFamilyType.COMPTE_COURANT -> fromResource(R.string.account_pulsar_category_label_courant)
        AccountFamilyType.CREDIT_RENOUVELABLE -> fromResource(R.string.account_pulsar_category_label_revolving_credit)
        AccountFamilyType.EPARGNE_DISPONIBLE -> fromResource(R.string.account_pulsar_category_label_epargne)
        AccountFamilyType.PLACEMENT_FINANCIER -> fromResource(R.string.account_pulsar_category_label_placement)
        AccountFamilyType.ASSURANCE -> fromResource(R.string.account_pulsar_category_label_assurance)
        AccountFamilyType.CREDIT -> fromResource(R.string.account_pulsar_category_label_credit)
        AccountFamilyType.AUTRES -> fromResource(R.string.account_pulsar_category_label_autre)
    }
}

/**
 * A non-empty family name is used as text; a null or empty name falls back to the type label.
 */
private fun AccountFamily.labelForFamily(): StringFactory {
    val familyName = name.takeUnless { it.isNullOrEmpty() }
    return if (familyName != null) {
        val otherLabel = fromText(familyName)
        otherLabel ?: type.toTypeLabel()
    } else {
        type.toTypeLabel()
    }
}

/**
 * Returns null when the date is null or empty or the amount is missing. Otherwise it formats the
 * date as day/month and pairs it with the amount in the accounting-date message.
 */
private fun String?.toAccountingDate(amount: Amount?): AmountToDisplay? {
    return if (this.isNullOrEmpty() || amount == null)
        null
    else
        AmountToDisplay(
            amountMessage = fromResource(
                R.string.account_pulsar_accounting_date,
                DateUtils.formatDateWithPattern(
                    dateToFormat = this,
                    dateFormat = FrenchFormat.DAY_MONTH_WITH_SLASHES
                ),
                amount.formatText()
            )
        )
}
