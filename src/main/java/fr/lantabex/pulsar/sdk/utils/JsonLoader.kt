package fr.lantabex.pulsar.sdk.utils

import android.content.Context
import java.io.IOException

/**
 * Reads JSON files shipped in the application's assets.
 */
class JsonLoader(private val context: Context) {

    /**
     * The text of the asset [fileName], or null when the asset does not exist.
     */
    fun load(fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
