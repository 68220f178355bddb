/*
 * Maps a transaction comment from JSON, where the "identifier" key fills the id property and both
 * dates arrive as strings with no zone offset.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

/**
 * Both dates are read as Paris local time, so "…T14:30:00" becomes 13:30 UTC in winter (UTC+1) but
 * 12:30 UTC in summer (UTC+2).
 */
data class TransactionCommentMeniga @JsonCreator constructor(
        @JsonProperty("identifier")
        val id: Int?,
        @JsonProperty("personId")
        val personId: Int?,
        @JsonProperty("comment")
        val comment: String?,
        @JsonProperty("createdDate")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "Europe/Paris")
        val createdDate: Date?,
        @JsonProperty("modifiedDate")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "Europe/Paris")
        val modifiedDate: Date?
)
