/*
 * Maps one message header from JSON and keeps every field as text, including size, date and flags,
 * so callers must parse those values themselves.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only seenFlag is non-null and defaults to the string "false". The other fields are nullable and
 * default to an empty string when built in Kotlin without them, so a JSON null can still reach
 * them. answeredFlag and haveAttachments are text too, so any check on them compares strings, not
 * booleans.
 */
open class MsiMessageHeader @JsonCreator constructor(
    @JsonProperty("UniqueId") @get:JsonProperty("UniqueId") val id: String? = "",
    @JsonProperty("Fromname") @get:JsonProperty("Fromname") val fromName: String? = "",
    @JsonProperty("Toname") @get:JsonProperty("Toname") val toName: String? = "",
    @JsonProperty("Toaddr") @get:JsonProperty("Toaddr") val toAddress: String? = "",
    @JsonProperty("Subjectfield") @get:JsonProperty("Subjectfield") val subject: String? = "",
    @JsonProperty("Datefld") @get:JsonProperty("Datefld") val date: String? = "",
    @JsonProperty("Messagesize") @get:JsonProperty("Messagesize") val messageSize: String? = "",
    @JsonProperty("SeenFlag") @get:JsonProperty("SeenFlag") val seenFlag: String = "false",
    @JsonProperty("AnsweredFlag") @get:JsonProperty("AnsweredFlag") val answeredFlag: String? = "",
    @JsonProperty("IsAttachment") @get:JsonProperty("IsAttachment") val haveAttachments: String?=""
)
