package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.RestResource

/**
 * A page of the digital box's documents; [nextPageToken] asks for the next page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadDigitalboxByDigitalboxIdDocumentsV1ResponseMyApi(
    @JsonProperty("nextPageToken") val nextPageToken: String? = null
) : RestResource

/**
 * Where a document can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadDigitalboxDocumentBinaryV1ResponseMyApi(
    @JsonProperty("url") val url: String = ""
) : RestResource
