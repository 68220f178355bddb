/*
 * Fetches limits for a single account through TransferApi and converts the response with
 * transferAccountLimitsMapper, with no caching or validation.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi

class TransferAccountLimitsRepository internal constructor(
    private val transferApi: TransferApi
) {

    fun getTransferAccountLimits(accountId: String) =
        transferApi.getAccountLimits(accountId).map(::transferAccountLimitsMapper)
}
