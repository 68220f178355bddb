/*
 * Describes one account eligible for the international option: its number, label, holder,
 * subscribed option id and a nullable subscription date, plus one flag per permitted action across
 * three options: subscribing to each, closing each, or switching from one option to another for
 * each of the six ordered pairs.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

import java.time.LocalDateTime

data class InternationalOptionEligibleAccount(
        val number: String,
        val label: String,
        val holder: String,
        val subscribedOptionId: String,
        val optionSubscriptionDate: LocalDateTime?,
        val isFirstOptionSubscriptionAllowed: Boolean,
        val isSecondOptionSubscriptionAllowed: Boolean,
        val isThirdOptionSubscriptionAllowed: Boolean,
        val isFirstOptionClosureAllowed: Boolean,
        val isSecondOptionClosureAllowed: Boolean,
        val isThirdOptionClosureAllowed: Boolean,
        val isFirstToSecondOptionSubstitutionAllowed: Boolean,
        val isFirstToThirdOptionSubstitutionAllowed: Boolean,
        val isSecondToFirstOptionSubstitutionAllowed: Boolean,
        val isSecondToThirdOptionSubstitutionAllowed: Boolean,
        val isThirdToFirstOptionSubstitutionAllowed: Boolean,
        val isThirdToSecondOptionSubstitutionAllowed: Boolean
)
