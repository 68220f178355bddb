/*
 * Converts an eligible account result into its domain model, copying the number, label, holder,
 * subscribed option id and every subscription, closure and substitution permission flag unchanged;
 * only the subscription date changes type, from text to LocalDateTime.
 */
@file:JvmName("InternationalOtpionEligibleAccountKt")

package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionEligibleAccountResult

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun InternationalOptionEligibleAccountResult.toInternationalOptionEligibleAccount() =
        InternationalOptionEligibleAccount(
                number = number,
                label = label,
                holder = holder,
                subscribedOptionId = subscribedOptionId,
                optionSubscriptionDate = optionSubscriptionDate?.let {
                    // The text must be an ISO local date-time, meaning a date, the letter T, then
                    // a time, with no offset or zone. A null date stays null, while a date-only or
                    // offset-bearing string makes parse throw DateTimeParseException out of this
                    // conversion.
                    LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                },
                isFirstOptionSubscriptionAllowed = isFirstOptionSubscriptionAllowed,
                isSecondOptionSubscriptionAllowed = isSecondOptionSubscriptionAllowed,
                isThirdOptionSubscriptionAllowed = isThirdOptionSubscriptionAllowed,
                isFirstOptionClosureAllowed = isFirstOptionClosureAllowed,
                isSecondOptionClosureAllowed = isSecondOptionClosureAllowed,
                isThirdOptionClosureAllowed = isThirdOptionClosureAllowed,
                isFirstToSecondOptionSubstitutionAllowed = isFirstToSecondOptionSubstitutionAllowed,
                isFirstToThirdOptionSubstitutionAllowed = isFirstToThirdOptionSubstitutionAllowed,
                isSecondToFirstOptionSubstitutionAllowed = isSecondToFirstOptionSubstitutionAllowed,
                isSecondToThirdOptionSubstitutionAllowed = isSecondToThirdOptionSubstitutionAllowed,
                isThirdToFirstOptionSubstitutionAllowed = isThirdToFirstOptionSubstitutionAllowed,
                isThirdToSecondOptionSubstitutionAllowed = isThirdToSecondOptionSubstitutionAllowed
        )
