package fr.lantabex.pulsar.accounts.utils

import android.content.Context
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.colorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.colorResourceFactory
import fr.lantabex.pulsar.ui.utils.getActualImagePrimaryColor
import fr.lantabex.pulsar.ui.utils.getDrawableCompat

/**
 * Android helper to provide Android specific resources.
 *
 * @param context The context used to resolve resources.
 */
class AndroidResourceWrapper(private val context: Context) {

    /**
     * Keyed by drawable id and never evicted, so each id's color, fallback included, is computed
     * once per wrapper.
     */
    private val colorCache: MutableMap<Int, ColorFactory> = mutableMapOf()

    /**
     * Get the drawable resource of the provided [name], null if not found.
     */
    fun getDrawableResourceId(name: String) = context.resources.getIdentifier(name, DRAWABLE_TYPE, context.packageName)
        .takeIf { it != DRAWABLE_NOT_FOUND }

    /**
     * Get the color resource of the provided [name], null if not found.
     */
    fun getColorResourceId(name: String) = context.resources.getIdentifier(name, COLOR_TYPE, context.packageName)
        .takeIf { it != DRAWABLE_NOT_FOUND }

    fun colorFactory(colorRes: Int): ColorFactory = colorResourceFactory(colorRes)

    /**
     * Get the color specified by the drawable's resource.
     *
     * @param drawable The drawable resource to analyze.
     *
     * @return The color.
     */
    fun getColor(drawable: Int): ColorFactory = colorCache[drawable] ?: run {
        // A missing drawable or one without a primary color falls back to R.color.g4.
        val factory = context.getDrawableCompat(drawable)?.let {
            getActualImagePrimaryColor(it)?.let { color -> fr.lantabex.pulsar.sdk.utils.resourcefactory.color.colorFactory(color) }
        } ?: colorResourceFactory(R.color.g4)
        colorCache[drawable] = factory
        factory
    }

}

private const val DRAWABLE_TYPE: String = "drawable"
private const val COLOR_TYPE: String = "color"

/**
 * getIdentifier returns 0 when no resource matches, which getDrawableResourceId maps to null.
 */
private const val DRAWABLE_NOT_FOUND: Int = 0
