package fr.lantabex.pulsar.sdk.configuration

import org.koin.core.qualifier.named

/**
 * The keypad presenter of a new confidential code (the unqualified one takes the current code).
 */
val changePasswordQualifier = named("changePassword")
