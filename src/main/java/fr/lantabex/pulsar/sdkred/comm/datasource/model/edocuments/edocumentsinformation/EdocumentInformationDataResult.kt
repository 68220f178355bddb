/*
 * Jackson maps one e-document entry between its JSON keys and Kotlin properties. The same key is
 * used when reading through the constructor and when writing through the getters.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable, so an entry that lacks any key still builds. Because this is not a
 * data class, two entries are equal only if they are the same instance.
 */
open class EdocumentInformationDataResult @JsonCreator constructor(
    @JsonProperty("NomFich") @get:JsonProperty("NomFich") val filename: String? = null,
    @JsonProperty("DateCrtn") @get:JsonProperty("DateCrtn") val crtnDate: String? = null,
    @JsonProperty("LibelleNatrDoc") @get:JsonProperty("LibelleNatrDoc") val natureLabel: String? = null,
    @JsonProperty("CodeTypeNatrDoc") @get:JsonProperty("CodeTypeNatrDoc") val natureTypeCode: String? = null,
    @JsonProperty("IdntPJ") @get:JsonProperty("IdntPJ") val id: String? = null,
    @JsonProperty("Titulaire") @get:JsonProperty("Titulaire") val owner: String? = null
)
