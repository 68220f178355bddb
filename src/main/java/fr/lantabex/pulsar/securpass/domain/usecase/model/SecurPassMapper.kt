/*
 * Converts the server responses of the Securpass flows into domain objects (finalize, activation,
 * eligibility and card verification) and builds the enrolment request. Each converter reads one
 * nested path of its response. The activation converter throws when activation data is absent,
 * while the card verification converter returns null.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.EligibilityStatus
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassEnrolmentRequest
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassEnrolmentRequestBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassEnrolmentRequestInformation
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassFinalizeEnrolmentBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassStartEnrolmentBapi
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import java.util.Calendar

private const val MILLIS_PER_HOUR = 3_600_000L

/**
 * Both dates are parsed with a seconds-precision pattern that has no zone, and the raw strings are
 * kept alongside the derived hour count.
 */
fun SecurPassFinalizeEnrolmentBapi.toFinalize(): SecurPassFinalize = securPassFinalizeEnrolment.characteristics.let {
    val hours = hoursBetween(parseDate(it.creationDate), parseDate(it.activationDate))
    SecurPassFinalize(it.creationDate, it.activationDate, hours)
}

/**
 * Throws a plain Throwable, not an Exception, when activationInformation is null, so handlers that
 * catch only Exception will not see it.
 */
fun SecurPassEnrolmentRequestBapi.toActivation(): SecurPassActivation = securPassEnrolmentRequest.activationInformation
    ?.let { SecurPassActivation(it.activationLink, it.activationCode, it.securPassId) }
    ?: throw Throwable("respond should not be null")

/**
 * Integer division truncates toward zero: 90 minutes gives 1, and an activation 90 minutes before
 * creation gives -1.
 */
fun hoursBetween(creationDate: Calendar, activationDate: Calendar): Int {
    val millis = activationDate.timeInMillis - creationDate.timeInMillis
    return (millis / MILLIS_PER_HOUR).toInt()
}


private fun parseDate(date: String) = DateUtils.parseCalendar(date, "yyyy-MM-dd'T'HH:mm:ss")

fun EligibilityStatus.toEligibility(): SecurpassEligibility = SecurpassEligibility(
    eligibilityIndicator,
    reasonTypes.map {
        // A reason with no type maps to UNKNOW_ERROR, so the list keeps one entry per reason in
        // the response.
        it.ineligibilityReasonType?.let { type -> IneligibleReasonType.fromCode(type.code) }
            ?: IneligibleReasonType.UNKNOW_ERROR
    }
)

/**
 * Takes the first card of the start information and attaches the control token, which may be null;
 * missing information or no card gives null.
 */
fun SecurPassStartEnrolmentBapi.toCardVerification(): CardVerification? =
    (securPassStartEnrolment.information?.controlToken)
        .let { token ->
            securPassStartEnrolment.information?.cards?.firstOrNull()
                ?.let {
                    CardVerification(
                        it.cardHolder,
                        it.expirationDate,
                        it.primaryAccountNumberMask,
                        token,
                        it.productLabel
                    )
                }
        }

/**
 * The request names the card and carries the start's control token; the server sends the
 * activation code to the phone that it holds for the user.
 */
fun createEnrolmentRequest(
    controlToken: String?,
    cardId: String,
    @Suppress("UNUSED_PARAMETER") phoneNumber: String?
) = SecurPassEnrolmentRequest(
    information = SecurPassEnrolmentRequestInformation(cardId = cardId, controlToken = controlToken)
)
