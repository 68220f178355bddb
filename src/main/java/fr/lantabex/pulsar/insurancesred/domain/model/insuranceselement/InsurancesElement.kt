/*
 * Sealed base holding an element type; its subclasses, confined to this package and module, also
 * implement Redirection.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.Redirection
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

sealed class InsurancesElement(open val type: InsuranceElementType) : Redirection
