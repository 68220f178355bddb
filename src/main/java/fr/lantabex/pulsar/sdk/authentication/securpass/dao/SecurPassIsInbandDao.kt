/*
 * Declares an interface with no members, so implementers have nothing to provide.
 */
package fr.lantabex.pulsar.sdk.authentication.securpass.dao

interface SecurPassIsInbandDao
