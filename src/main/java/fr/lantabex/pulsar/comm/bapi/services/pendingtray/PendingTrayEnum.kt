package fr.lantabex.pulsar.comm.bapi.services.pendingtray

/**
 * The categories of the pending tray, with the category and subcategory codes the valuation counts.
 */
enum class PendingTrayEnum(val categoryCode: String, val subCategoryCode: String) {
    EMAIL("EMAIL", "EMAIL")
}
