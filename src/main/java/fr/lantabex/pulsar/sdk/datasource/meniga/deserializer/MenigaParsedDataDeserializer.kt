/*
 * Reads Meniga key/value entries into a map.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.deserializer

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.datasource.meniga.model.KeyValueMeniga

/**
 * Deserializer to deserialize data from meniga
 */
internal class MenigaParsedDataDeserializer : MenigaDeserializer() {
    /**
     * Elements bind as KeyValueMeniga, so key and value map across directly.
     */
    override fun getDataType(): TypeReference<*> = object : TypeReference<List<KeyValueMeniga>>() {}
}
