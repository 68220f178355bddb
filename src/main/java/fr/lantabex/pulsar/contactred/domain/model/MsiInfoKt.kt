/*
 * Copies the three emails from an info result, reading counselorEmail into councellorEmail;
 * missing resultData yields all nulls.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.MsiInfoResult

fun MsiInfoResult.toMsiInfo(): MsiInfo {

    val resultData = this.resultData

    return MsiInfo(
        agencyEmail = resultData?.agencyEmail,
        councellorEmail = resultData?.counselorEmail,
        clientRelationEmail = resultData?.clientRelationEmail
    )
}
