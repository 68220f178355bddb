package fr.lantabex.pulsar.comm.bapi.services.digitalfolder

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the digitalfolder results.
 */
sealed class DigitalFolderResourceKey : CachedResourceKey {
    /** The document requests of one folder of one bank. */
    data class DigitalFolder(val bankCode: String?, val digitalFolderId: String?) : DigitalFolderResourceKey()
}
