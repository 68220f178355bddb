package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

/**
 * A null code maps to Private, but a non-null code matching no BpceCode throws
 * IllegalStateException.
 */
fun SubscribeTypeItemsItem.findBpceCode() = code?.let { itemCode ->
    BpceCode.values().firstOrNull { it.code == itemCode } ?: throw IllegalStateException("Unknown code")
} ?: BpceCode.Private
