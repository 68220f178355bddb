package fr.lantabex.pulsar.comm.bapi.services.purchaseFolder

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the purchaseFolder results.
 */
enum class PurchaseFolderKey : CachedResourceKey {
    PURCHASE_FOLDER_PROPOSALS_ACTION_VIEW
}
