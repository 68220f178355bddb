package fr.lantabex.pulsar.insurancesred.domain.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model responsible for storing the file name and data of a PDF file.
 */
data class PdfFileObject @JsonCreator constructor(
    @JsonProperty("filename")
    @get:JsonProperty("filename")
    val fileName: String,
    @JsonProperty("filedata")
    @get:JsonProperty("filedata")
    val fileData: String
)
