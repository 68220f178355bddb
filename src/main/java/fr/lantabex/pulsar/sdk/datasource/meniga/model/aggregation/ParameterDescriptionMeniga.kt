/*
 * Holds Jackson-deserialized settings for one input parameter: its key and display label,
 * validation limits (regular expression, minimum and maximum length) and flags for how it is shown
 * and handled. Every property is nullable, so a key missing from the JSON leaves null rather than
 * failing construction.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ParameterDescriptionMeniga @JsonCreator constructor(
        @JsonProperty("name") val name: String?,
        @JsonProperty("displayName") val displayName: String?,
        @JsonProperty("regularExpression") val regularExpression: String?,
        @JsonProperty("minLength") val minLength: Int?,
        @JsonProperty("maxLength") val maxLength: Int?,
        @JsonProperty("isPassword") val isPassword: Boolean?,
        @JsonProperty("isHidden") val isHidden: Boolean?,
        @JsonProperty("isDropDown") val isDropDown: Boolean?,
        @JsonProperty("dropDownValues") val dropDownValues: String?,
        @JsonProperty("parentId") val parentId: String?,
        @JsonProperty("canSave") val canSave: Boolean?,
        @JsonProperty("isEncrypted") val isEncrypted: Boolean?,
        @JsonProperty("isIdentity") val isIdentity: Boolean?,
        @JsonProperty("authenticationUrl") val authenticationUrl: Boolean?)
