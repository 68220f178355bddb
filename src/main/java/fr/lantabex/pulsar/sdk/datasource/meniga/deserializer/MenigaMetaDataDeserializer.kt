/*
 * Reads Meniga metadata name/value entries into a map.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.deserializer

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.datasource.meniga.model.MetadataMeniga

/**
 * Deserializer to deserialize meta data from meniga
 */
internal class MenigaMetaDataDeserializer : MenigaDeserializer() {
    /**
     * Elements bind as MetadataMeniga, so their name becomes the map key.
     */
    override fun getDataType(): TypeReference<*> = object : TypeReference<List<MetadataMeniga>>() {}
}
