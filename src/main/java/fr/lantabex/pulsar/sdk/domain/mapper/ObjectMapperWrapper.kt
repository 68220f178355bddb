package fr.lantabex.pulsar.sdk.domain.mapper

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * JSON reading and writing of the models the SDK stores or receives.
 */
interface ObjectMapperWrapper {
    fun <T> readValue(json: String, type: Class<T>): T
    fun <T> fromJson(json: String, type: TypeReference<T>): T
    fun toJson(value: Any?): String
}

/**
 * Jackson with the Kotlin module; unknown properties are skipped.
 */
class JacksonObjectMapper(
    private val objectMapper: ObjectMapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
) : ObjectMapperWrapper {
    override fun <T> readValue(json: String, type: Class<T>): T = objectMapper.readValue(json, type)
    override fun <T> fromJson(json: String, type: TypeReference<T>): T = objectMapper.readValue(json, type)
    override fun toJson(value: Any?): String = objectMapper.writeValueAsString(value)
}
