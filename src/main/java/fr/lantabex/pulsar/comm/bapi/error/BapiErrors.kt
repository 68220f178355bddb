package fr.lantabex.pulsar.comm.bapi.error

/**
 * The BAPI errors are those of the SDK's data sources.
 */
typealias BAPIException = fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
typealias ExceptionCodeEnum = fr.lantabex.pulsar.sdk.datasource.bapi.error.ExceptionCodeEnum
