/*
 * Maps a JSON response holding agency, counselor and client-relation email addresses onto nullable
 * fields.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each field is null when its key is missing from the JSON.
 */
open class MsiDataInfoResult @JsonCreator constructor(
    @JsonProperty("MailAgence") val agencyEmail: String? = null,
    @JsonProperty("MailConseiller") val counselorEmail: String? = null,
    @JsonProperty("MailCRC") val clientRelationEmail: String? = null
)
