/*
 * Maps a withdrawal submission result to a domain response and turns the due date text into a
 * LocalDateTime. A null resultData gives an empty withdrawalId and a null date and phone number.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalResponseResult
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class SmsWithdrawalResponse(
    val withdrawalId: String,
    val dueDateValidation: LocalDateTime?,
    val phoneNumber: String?,
)

fun SmsWithdrawalResponseResult.toSmsWithdrawal(): SmsWithdrawalResponse =
    SmsWithdrawalResponse(
        withdrawalId = resultData?.withdrawalId.orEmpty(),
        dueDateValidation = resultData?.let {
            /**
             * Text that is not in ISO local date-time form makes parse throw.
             */
            LocalDateTime.parse(it.dueDateValidation, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        },
        phoneNumber = resultData?.phoneNumber
    )
