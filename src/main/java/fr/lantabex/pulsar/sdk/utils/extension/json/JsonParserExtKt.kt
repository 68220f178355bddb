package fr.lantabex.pulsar.sdk.utils.extension.json

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.JsonNode

/**
 * Read the current token from the parser as a [JsonNode].
 */
fun JsonParser.readTreeAsJsonNode() = codec.readTree<JsonNode>(this)
