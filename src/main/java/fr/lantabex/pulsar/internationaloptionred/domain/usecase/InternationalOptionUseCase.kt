/*
 * Holds the eligibility data for the international option and answers questions about it: which
 * options exist, which accounts can be used, and whether an account may subscribe to, close or
 * switch between options. The caller gets the data from fetchStatus and must hand the result to
 * applyEligibility before using any other member, because every query reads the lateinit status
 * and parameters. An option's position in parameters.options picks which of an account's first,
 * second or third permission flags is checked. The close, subscribe and change calls pass straight
 * to the repository and drop its response.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.usecase

import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionChoiceDetail
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionDetail
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibility
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibleAccount
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionParameters
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionStatus
import fr.lantabex.pulsar.internationaloptionred.domain.repository.InternationalOptionWsBadRepository
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toFormattedStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdkred.utils.WebViewUtils
import io.reactivex.rxjava3.core.Single

class InternationalOptionUseCase(
    private val repository: InternationalOptionWsBadRepository
) {
    /**
     * Both fields are lateinit, so reading either one before applyEligibility throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var status: InternationalOptionStatus
    private lateinit var parameters: InternationalOptionParameters

    /**
     * buildChoices uses these four drawables in a fixed order: withdrawal, payment, transfer, then
     * duration.
     */
    companion object {
        private val ICON_PER_CHOICE  = R.drawable.ic_international_option_withdrawal
        private val ICON_OVER_CHOICE = R.drawable.ic_international_option_payment
        private val ICON_DUR_CHOICE  = R.drawable.ic_international_option_transfer
        private val ICON_WARN_CHOICE = R.drawable.ic_international_option_duration
    }

    // Option ids in the order used to pick the account's eligibility flags (first, second, third)
    private val optionIds: List<String>
        get() = parameters.options.map { it.id }

    val conditions: String
        get() = parameters.conditions

    fun isOptionAvailable(): Boolean = status.isPremium

    fun getSubtitle(): String? = parameters.priceScaleUrl

    fun getOptions(): List<InternationalOptionDetail> = parameters.options

    fun getTermsHtml(): String = WebViewUtils.buildPdfViewerUrl(parameters.eulaUrl)

    /**
     * Returns null when no configured option has this id.
     */
    fun findOption(optionId: String): InternationalOptionDetail? {
        return parameters.options.firstOrNull { it.id == optionId }
    }

    fun getEligibleAccounts(): List<InternationalOptionEligibleAccount> = status.eligibleAccounts

    fun findEligibleAccount(accountNumber: String): InternationalOptionEligibleAccount? =
        status.eligibleAccounts.find { it.number == accountNumber }

    /**
     * Counts every eligible account, with no filtering, unlike hasMultipleFilteredAccounts.
     */
    fun hasMultipleAccounts(): Boolean = status.eligibleAccounts.count() > 1

    /**
     * The index points into the filtered list, not into eligibleAccounts. An out-of-range index
     * throws IndexOutOfBoundsException.
     */
    fun getAccountNumberAt(accountIndex: Int): String = getFilteredAccounts()[accountIndex].number

    /**
     * Always returns four choices. The last one has no detail text, and its label formats
     * commitmentDuration into a string resource.
     */
    fun buildChoices(option: InternationalOptionDetail): List<InternationalOptionChoiceDetail> {
        return listOf(
            InternationalOptionChoiceDetail(ICON_PER_CHOICE, option.withdrawalCountInfo.toStringFactory(), parameters.withdrawalDetail),
            InternationalOptionChoiceDetail(ICON_OVER_CHOICE, option.paymentCountInfo.toStringFactory(), parameters.paymentDetail),
            InternationalOptionChoiceDetail(ICON_DUR_CHOICE, option.transferCountInfo.toStringFactory(), parameters.transferDetail),
            InternationalOptionChoiceDetail(ICON_WARN_CHOICE, R.string.international_option_condition_duration.toFormattedStringFactory(option.commitmentDuration))
        )
    }

    /**
     * Returns true as soon as one condition fails: the user is not eligible, the option is
     * inactive, or there are no eligible accounts. For example, eligible and active but with an
     * empty account list gives true.
     */
    fun canSkipSelection(): Boolean {
        val canOpt = status.isEligible && parameters.isOptionActive && status.eligibleAccounts.isNotEmpty()
        return !canOpt
    }

    /**
     * Returns false for an unknown account, for an option id that is not configured (index -1),
     * and for any option past the third position. For example, an option at index 1 reads
     * isSecondOptionClosureAllowed.
     */
    fun isEligibleForClosing(optionId: String, accountNumber: String): Boolean {
        val account = findEligibleAccount(accountNumber)

        val isEligible : Boolean?  = account?.let {
            when(optionIds.indexOf(optionId)) {
                0    -> it.isFirstOptionClosureAllowed
                1    -> it.isSecondOptionClosureAllowed
                2    -> it.isThirdOptionClosureAllowed
                else -> false
            }
        }

        return isEligible.orFalse()
    }

    /**
     * Checks the target option's position first, then the current option's position inside the
     * helper. For example, current at index 0 and new at index 2 resolves to
     * isFirstToThirdOptionSubstitutionAllowed. Unknown accounts and unmatched target ids give
     * false.
     */
    fun isEligibleForSubstituting(currentOptionId: String?, newOptionId: String, accountNumber: String): Boolean {
        val account = findEligibleAccount(accountNumber)

        val isEligible : Boolean?  = account?.let {
            when(optionIds.indexOf(newOptionId)) {
                0    -> isEligibleForFirstChoice(currentOptionId, it)
                1    -> isEligibleForSecondChoice(currentOptionId, it)
                2    -> isEligibleForThirdChoice(currentOptionId, it)
                else -> false
            }
        }

        return isEligible.orFalse()
    }

    /**
     * True when no eligible account has a subscribed option id among the configured option ids.
     */
    val isFilteredAccountListEmpty : Boolean
        get() = getFilteredAccounts().isEmpty()

    fun hasMultipleFilteredAccounts(): Boolean = getFilteredAccounts().count() > 1

    /**
     * Keeps only the accounts whose subscribedOptionId matches a configured option id, so accounts
     * subscribed to anything else are left out.
     */
    fun getFilteredAccounts(): List<InternationalOptionEligibleAccount> {
        return status.eligibleAccounts.filter {
            optionIds.contains(it.subscribedOptionId)
        }
    }

    /**
     * This does not store the result. The subscriber must pass it to applyEligibility.
     */
    fun fetchStatus(): Single<InternationalOptionEligibility> = repository.getEligibility()

    fun fetchAccountOptions(accountNumber: String) =
        repository.getConsumption(accountNumber)

    /**
     * Returns an empty string when the account is not among the eligible accounts.
     */
    fun getOptionIdFor(accountNumber: String): String {
        return findEligibleAccount(accountNumber)?.subscribedOptionId.orEmpty()
    }

    fun closeOption(optionId: String, accountNumber: String): Single<Unit> {
        // The empty map turns a successful response into Unit. Errors still reach the subscriber.
        return repository.closeOption(optionId, accountNumber).map { }
    }

    fun subscribeOption(optionId: String, accountNumber: String): Single<Unit> {
        return repository.subscribeOption(optionId, accountNumber).map { }
    }

    /**
     * The new option id comes before the current one, in the same order substituteOption expects.
     */
    fun changeOption(newOptionId: String, currentOptionId: String, accountNumber: String): Single<Unit> {
        return repository.substituteOption(newOptionId, currentOptionId, accountNumber).map { }
    }

    /**
     * Replaces both fields together, so every query afterwards reflects only the latest result.
     */
    fun applyEligibility(result: InternationalOptionEligibility) {
        status     = result.status
        parameters = result.parameters
    }

    // -1: the account has no known option yet
    private fun isEligibleForFirstChoice(currentOptionId: String?, account: InternationalOptionEligibleAccount): Boolean {
        // If the current option is this same option (index 0), or sits past the third position,
        // the else branch gives false.
        return when(optionIds.indexOf(currentOptionId)) {
            -1   -> account.isFirstOptionSubscriptionAllowed
            1    -> account.isSecondToFirstOptionSubstitutionAllowed
            2    -> account.isThirdToFirstOptionSubstitutionAllowed
            else -> false
        }
    }

    private fun isEligibleForSecondChoice(currentOptionId: String?, account: InternationalOptionEligibleAccount): Boolean {
        // A current option at index 1, the same as the target, gives false.
        return when(optionIds.indexOf(currentOptionId)) {
            -1   -> account.isSecondOptionSubscriptionAllowed
            0    -> account.isFirstToSecondOptionSubstitutionAllowed
            2    -> account.isThirdToSecondOptionSubstitutionAllowed
            else -> false
        }
    }

    private fun isEligibleForThirdChoice(currentOptionId: String?, account: InternationalOptionEligibleAccount): Boolean {
        // A current option at index 2, the same as the target, gives false. So does any index past
        // 2.
        return when(optionIds.indexOf(currentOptionId)) {
            -1   -> account.isThirdOptionSubscriptionAllowed
            0    -> account.isFirstToThirdOptionSubstitutionAllowed
            1    -> account.isSecondToThirdOptionSubstitutionAllowed
            else -> false
        }
    }
}
