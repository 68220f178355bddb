/*
 * Holds fixed query parameters as name-to-value Pairs behind getters, so callers read ready-made
 * entries.
 */
package fr.lantabex.pulsar.accounts.configuration

object QueryParams {

    private val businessTypeParam = "businessType" to "UserProfile"
    val businessType get() = businessTypeParam

    private val descendingOrderParam = "ascendingOrder" to "false"
    /**
     * Returns the "true" pair declared below; the getter runs only after the object is
     * initialized, so that later declaration is already set.
     */
    val ascendingOrder get() = ascendingOrderParam

    private val ascendingOrderParam = "ascendingOrder" to "true"
    val descendingOrder get() = descendingOrderParam

    private val includeParam = "include" to "Merchant"
    val include get() = includeParam

    /**
     * Joined into one comma-separated value, starting "id,text,originalText" and ending with
     * accountId.
     */
    private val fieldsParam = "fields" to listOf(
            "id",
            "text",
            "originalText",
            "date",
            "dueDate",
            "parsedData",
            "amount",
            "currency",
            "categoryId",
            "merchantId",
            "detectedCategories",
            "accountId"
    ).joinToString(",")

    val fields get() = fieldsParam
}
