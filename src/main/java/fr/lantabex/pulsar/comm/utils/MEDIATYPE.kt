/*
 * Lists the content types the data sources use, each parsed once into an OkHttp MediaType.
 */
package fr.lantabex.pulsar.comm.utils

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * The content types the data sources send and read.
 */
@Suppress("ClassName")
enum class MEDIATYPE(value: String) {
    JSON("application/json; charset=utf-8"),
    JSON_HAL("application/hal+json; charset=utf-8"),
    XML("text/xml; charset=utf-8"),
    IMAGE_JPEG("image/jpeg"),
    IMAGE_PNG("image/png"),
    PDF("application/pdf"),
    RAW("application/octet-stream");

    /**
     * toMediaType() throws IllegalArgumentException on a malformed string, so a bad value fails as
     * soon as the enum is first loaded.
     */
    val mediaType: MediaType = value.toMediaType()
}
