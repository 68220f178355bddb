package fr.lantabex.pulsar.sdk.authentication.configuration

import org.koin.core.module.Module

/**
 * The sign-in definitions of this bank's network: the WsBad session with the OAuth sign-in
 * beside it.
 */
fun getModule(): Module = CEAuthenticationModule
