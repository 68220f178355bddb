package fr.lantabex.pulsar.comm.ssl

/**
 * The web views' certificate policy is the SDK's.
 */
typealias SslErrorProceedHandler = fr.lantabex.pulsar.sdk.authentication.datasource.ssl.SslErrorProceedHandler
