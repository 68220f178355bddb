/*
 * Key names written before the colon of each business object field.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega.model

internal enum class PegaBusinessObjectKey(val value: String) {
    BUSINESS_OBJECT_TYPE("businessObjectType"),
    BUSINESS_OBJECT_ID("businessObjectId")
}
