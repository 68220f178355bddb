package fr.lantabex.pulsar.comm.bapi.services.digitalfolder

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the digitalfolder results.
 */
enum class DigitalFolderResourceKey : CachedResourceKey {
    DIGITAL_FOLDER
}

/** The document requests of one folder of one bank. */
data class DigitalFolderDocumentRequestsKey(val bankCode: String?, val digitalFolderId: String?) : CachedResourceKey
