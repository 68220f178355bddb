package fr.lantabex.pulsar.sdk.datasource.bapi.hal

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import fr.lantabex.pulsar.sdk.utils.extension.json.readTreeAsJsonNode

/**
 * A Jackson deserializer used to get HATEOAS links.
 */
class HalDeserializer : JsonDeserializer<Map<String, String>>() {

    /**
     * Deserialize links to Map<String, String>
     * @param jsonParser the jackson json parser
     * @param deserializationContext the jackson context
     * @return the links contained in the jsonParser
     */
    override fun deserialize(
        jsonParser: JsonParser,
        deserializationContext: DeserializationContext
    ): Map<String, String> =
        jsonParser.readTreeAsJsonNode()
            .fields().asSequence()
            .map { it.key to it.value.path("href").asText() }
            .toMap()
}
