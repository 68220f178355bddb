package fr.lantabex.pulsar.sdk.utils.analytics.tealium

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.utils.JsonLoader
import timber.log.Timber

/**
 * Builds the [TealiumTag] of a tag key. A key names a page load when it holds "_Pageload_" (in any
 * case), an event otherwise. Constant data that goes with a key is read from the asset
 * [TAGS_FILE], a JSON object of key -> { name: value }; a key that the file does not list, or a
 * missing file, gives no constant data.
 */
class TealiumTagProvider(
    private val jsonLoader: JsonLoader,
    private val objectMapper: ObjectMapper
) {

    private val constantData: Map<String, Map<String, String?>> by lazy {
        jsonLoader.load(TAGS_FILE)?.let {
            try {
                objectMapper.readValue(it, object : TypeReference<Map<String, Map<String, String?>>>() {})
            } catch (e: Exception) {
                Timber.w(e, "Unreadable $TAGS_FILE")
                null
            }
        } ?: emptyMap()
    }

    fun getTag(key: String): TealiumTag = TealiumTag(
        eventName = key,
        isView = key.contains("_pageload_", ignoreCase = true),
        data = constantData[key].orEmpty()
    )

    companion object {
        const val TAGS_FILE = "tealium_tags.json"
    }
}
