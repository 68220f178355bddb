/*
 * Describes one document entry as found in ListDocuments. Jackson fills each property from its
 * PascalCase JSON key through the annotated constructor, and the matching getter annotation writes
 * that same key back, so a read-then-write round trip keeps the source naming.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationDataResult

/**
 * Every property is nullable and defaults to null, so missing keys stay null. Dates are kept as
 * raw strings and never parsed here, so their format is whatever the source sends. CodeForcAccs
 * and TailleDocument (Int) and TopAnnotation (Boolean) are the only typed fields, so a value
 * Jackson cannot coerce to that type makes binding fail. Generated equals, hashCode and copy cover
 * only these constructor properties, not any state of the EdocumentInformationDataResult base.
 */
data class DocumentInformationDataResult @JsonCreator constructor(
    @JsonProperty("CodeTypeAttrb")
    @get:JsonProperty("CodeTypeAttrb")
    val attributeCodeType: String? = null,
    @JsonProperty("IdntAttrb")
    @get:JsonProperty("IdntAttrb")
    val attributeId: String? = null,
    @JsonProperty("InttAttr")
    @get:JsonProperty("InttAttr")
    val attributeIntt: String? = null,
    @JsonProperty("CodeEtablissement")
    @get:JsonProperty("CodeEtablissement")
    val bankCode: String? = null,
    @JsonProperty("IdntLot")
    @get:JsonProperty("IdntLot")
    val batchId: String? = null,
    @JsonProperty("IdntCmpstApplf")
    @get:JsonProperty("IdntCmpstApplf")
    val idntCmpstApplf: String? = null,
    @JsonProperty("CodeTypeModeAcqs")
    @get:JsonProperty("CodeTypeModeAcqs")
    val acquisitionModeTypeCode: String? = null,
    @JsonProperty("CodeTypeOrigAcqs")
    @get:JsonProperty("CodeTypeOrigAcqs")
    val acquisitionOriginTypeCode: String? = null,
    @JsonProperty("RefrAgntAcqs")
    @get:JsonProperty("RefrAgntAcqs")
    val acquisitionAgentReference: String? = null,
    @JsonProperty("IdntAttrSecn")
    @get:JsonProperty("IdntAttrSecn")
    val attributeSectionId: String? = null,
    @JsonProperty("DateModification")
    @get:JsonProperty("DateModification")
    val updateDate: String? = null,
    @JsonProperty("DateDeliv")
    @get:JsonProperty("DateDeliv")
    val deliveryDate: String? = null,
    @JsonProperty("DateNumr")
    @get:JsonProperty("DateNumr")
    val numerisationDate: String? = null,
    @JsonProperty("DateFinVald")
    @get:JsonProperty("DateFinVald")
    val validationEndDate: String? = null,
    @JsonProperty("CodeTypeStck")
    @get:JsonProperty("CodeTypeStck")
    val stockageTypeCode: String? = null,
    @JsonProperty("CodeForcAccs")
    @get:JsonProperty("CodeForcAccs")
    val forceAccessCode: Int? = null,
    @JsonProperty("TopAnnotation")
    @get:JsonProperty("TopAnnotation")
    val topAnnotation: Boolean? = null,
    @JsonProperty("TailleDocument")
    @get:JsonProperty("TailleDocument")
    val edocumentSize: Int? = null,
    @JsonProperty("CodeTypeSign")
    @get:JsonProperty("CodeTypeSign")
    val signCodeType: String? = null
) : EdocumentInformationDataResult()
