/*
 * Pairs a BigDecimal value with the currency it is expressed in.
 */
package fr.lantabex.pulsar.accounts.domain.model

import java.math.BigDecimal

data class Amount (val value: BigDecimal, val currency: Currency)
