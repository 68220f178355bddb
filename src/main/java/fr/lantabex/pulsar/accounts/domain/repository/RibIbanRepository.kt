/*
 * Declares no members, so implementing it requires no operations at all.
 */
package fr.lantabex.pulsar.accounts.domain.repository

interface RibIbanRepository
