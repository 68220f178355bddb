/*
 * Turns a JSON array of Meniga entries into a String map: subclasses choose the element type via
 * getDataType, and a null key or value becomes an empty string.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import fr.lantabex.pulsar.sdk.datasource.meniga.model.MenigaData

internal abstract class MenigaDeserializer : JsonDeserializer<Map<String, String>>() {
    abstract fun getDataType(): TypeReference<*>

    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): Map<String, String> {
        val result: List<MenigaData> = jsonParser.readValueAs(getDataType())

        // For a duplicate key, associate keeps the last value.
        return result.associate {
            val (key, value) = it
            (key ?: "") to (value ?: "")
        }
    }

}
