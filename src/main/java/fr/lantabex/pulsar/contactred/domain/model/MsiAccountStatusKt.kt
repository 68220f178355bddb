/*
 * Turns integer account flags into booleans: 0 gives false, while 1, 2 or a missing value all give
 * true.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.MsiAccountStatusResult

fun MsiAccountStatusResult.toMsiAccountStatus() : MsiAccountStatus {
    val resultData = this.resultData
    return MsiAccountStatus(
        exists =  resultData?.exists != 0,
        isInitialized = resultData?.isInitialized != 0,
        isBlocked = resultData?.isBlocked != 0,
        isOnMaintenance = resultData?.onMaintenance != 0
    )
}
