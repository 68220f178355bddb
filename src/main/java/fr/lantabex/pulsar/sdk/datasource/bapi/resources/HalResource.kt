package fr.lantabex.pulsar.sdk.datasource.bapi.resources

import fr.lantabex.pulsar.comm.RestResource

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import fr.lantabex.pulsar.sdk.datasource.bapi.hal.HalDeserializer

/**
 * A base class for creating POJOs and performing deserialization using Jackson.
 */
@Suppress("unused")
open class HalResource : RestResource {
    /**
     * Récupère les liens HAL associés à cette ressource.
     *
     * @return les liens HAL omgis dans cette ressource.
     */
    /**
     * Fixe les liens HAL associés à cette ressource.
     * 
     * @param links les nouveaux liens de cette ressource.
     */
    @set:JsonProperty("_links")
    @set:JsonDeserialize(using = HalDeserializer::class)
    var links: Map<String, String>? = null
}
