/*
 * Checks how InternationalOptionUseCase answers from the eligibility given to applyEligibility:
 * which formula an account may take, swap or cancel, which accounts are listed, and when the
 * account choice may be skipped. The test builds one eligibility from the account and option
 * helpers, asks the use case, then applies a second eligibility to the same instance and checks
 * the skip again. The assertions expect an option's place in the parameters' list to pick the
 * account flag that applies: ESS is first and VOY is second.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.usecase

import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionDetail
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibility
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibleAccount
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionParameters
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionStatus
import fr.lantabex.pulsar.sdk.PulsarSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The rules of the option's pages: who may subscribe, change or cancel which formula, and which accounts are consulted. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InternationalOptionUseCaseTest {

    /**
     * Only the identifier matters to these rules; it fills the first two fields and every other
     * field is fixed.
     */
    private fun option(id: String) = InternationalOptionDetail(id, id, "", "", "", "1", "", "", "", "")

    /**
     * By default an account may only subscribe to the first formula. Only the first-to-second swap
     * and the second-formula closure can be turned on, so each assertion depends on exactly one
     * flag.
     */
    private fun account(number: String, option: String, firstToSecond: Boolean = false, secondClosure: Boolean = false) =
        InternationalOptionEligibleAccount(number, "", "", option, null,
            isFirstOptionSubscriptionAllowed = true, isSecondOptionSubscriptionAllowed = false, isThirdOptionSubscriptionAllowed = false,
            isFirstOptionClosureAllowed = false, isSecondOptionClosureAllowed = secondClosure, isThirdOptionClosureAllowed = false,
            isFirstToSecondOptionSubstitutionAllowed = firstToSecond, isFirstToThirdOptionSubstitutionAllowed = false,
            isSecondToFirstOptionSubstitutionAllowed = false, isSecondToThirdOptionSubstitutionAllowed = false,
            isThirdToFirstOptionSubstitutionAllowed = false, isThirdToSecondOptionSubstitutionAllowed = false)

    @Test
    fun theBanksFlagsOfTheAccountDecideEachChangeAndTheConsultedAccountsHoldAnOfferedFormula() {
        // With lazy loading on, Robolectric creates the application only on this first access, so
        // it is called before Koin is asked for the use case.
        RuntimeEnvironment.getApplication()
        // The same instance serves both eligibilities, so each answer reflects whichever
        // applyEligibility call came last.
        val useCase = PulsarSDK.getKoin().get<InternationalOptionUseCase>()
        useCase.applyEligibility(InternationalOptionEligibility(
            InternationalOptionStatus(isEligible = true, isPremium = false,
                eligibleAccounts = listOf(account("A1", "ESS", firstToSecond = true), account("A2", "", secondClosure = true), account("A3", "OLD"))),
            InternationalOptionParameters(isOptionActive = true, options = listOf(option("ESS"), option("VOY")))))

        // without a formula the subscription flag of the formula counts; from the first, the first-to-second flag
        assertTrue(useCase.isEligibleForSubstituting(null, "ESS", "A2"))
        // VOY is second in the options list and A2's second-formula subscription flag is false, so
        // this is refused.
        assertFalse(useCase.isEligibleForSubstituting(null, "VOY", "A2"))
        // From ESS (first) to VOY (second) on A1, whose firstToSecond flag is the only swap flag
        // set.
        assertTrue(useCase.isEligibleForSubstituting("ESS", "VOY", "A1"))
        // a formula never replaces itself, and an unknown account may do nothing
        assertFalse(useCase.isEligibleForSubstituting("ESS", "ESS", "A1"))
        // A9 is in no eligible account, so every flag defaults to refusal.
        assertFalse(useCase.isEligibleForClosing("VOY", "A9"))
        // A2's only closure flag set is the second one, and VOY is second in the list.
        assertTrue(useCase.isEligibleForClosing("VOY", "A2"))
        // only the accounts holding a formula that the bank offers are consulted
        assertEquals(listOf("A1"), useCase.getFilteredAccounts().map { it.number })
        // A2 holds an empty formula and A3 holds OLD, and neither is in the options, so A1 alone
        // is listed, and with this eligibility the choice is still shown.
        assertFalse(useCase.canSkipSelection())

        // The positional arguments are isEligible, isPremium and eligibleAccounts, as named above.
        useCase.applyEligibility(InternationalOptionEligibility(
            InternationalOptionStatus(true, false, listOf(account("A1", "ESS"))), InternationalOptionParameters(isOptionActive = false)))
        // The option turned off and the single account change together here, so this does not show
        // which of them allows the skip.
        assertTrue(useCase.canSkipSelection())
    }
}
