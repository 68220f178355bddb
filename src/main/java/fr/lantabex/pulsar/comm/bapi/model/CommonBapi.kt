package fr.lantabex.pulsar.comm.bapi.model

/**
 * The BAPI building blocks are those of the SDK's models.
 */
typealias IdBapi = fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
typealias ShortTypologyBapi = fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
typealias LongTypologyBapi = fr.lantabex.pulsar.sdk.datasource.bapi.model.LongTypologyBapi
typealias AmountBapi = fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
typealias InteractionResponseBapi = fr.lantabex.pulsar.sdk.datasource.bapi.model.InteractionResponseBapi
