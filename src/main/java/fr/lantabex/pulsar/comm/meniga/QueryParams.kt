package fr.lantabex.pulsar.comm.meniga

/**
 * The query parameters of the PFM routes: the user profile each call is made for (the private
 * one by default, the professional one), the categories' and the multiple recategorisation's.
 */
object QueryParams {

    fun defaultParam(): Pair<String, Any> = "businessType" to "UserProfile"

    fun proParam(): Pair<String, Any> = "businessType" to "ProProfile"

    fun defaultQueryParam(): Pair<String, Any> = defaultParam()

    fun proQueryParam(): Pair<String, Any> = proParam()

    fun categoriesParam(): Pair<String, Any> = "include" to "categories"

    fun multipleParam(): Pair<String, Any> = "multiple" to "true"
}
