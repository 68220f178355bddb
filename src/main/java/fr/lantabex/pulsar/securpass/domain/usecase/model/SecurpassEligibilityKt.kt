/*
 * Exposes one shared eligibility that is not eligible and lists no reasons.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.model

private val DEFAULT_SECURPASS_ELIGIBILITY = SecurpassEligibility(false, emptyList())

val empty: SecurpassEligibility
	get() = DEFAULT_SECURPASS_ELIGIBILITY
