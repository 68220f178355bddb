package fr.lantabex.pulsar.sdk.utils.resourcefactory.color

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A colour that is chosen where no Context is at hand and resolved by the view that uses it.
 */
interface ColorFactory {
    @ColorInt
    fun toColor(context: Context): Int
}

/**
 * A colour resource.
 */
data class ColorResource(@ColorRes val resId: Int) : ColorFactory {
    override fun toColor(context: Context): Int = ContextCompat.getColor(context, resId)
}

/**
 * A theme attribute that holds a colour.
 */
data class ColorAttribute(@AttrRes val attrId: Int) : ColorFactory {
    override fun toColor(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attrId, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}

/**
 * A colour value, used as it is.
 */
data class ColorValue(@ColorInt val color: Int) : ColorFactory {
    override fun toColor(context: Context): Int = color
}

fun colorAttr(@AttrRes attrId: Int): ColorFactory = ColorAttribute(attrId)

fun colorResourceFactory(@ColorRes resId: Int): ColorFactory = ColorResource(resId)

fun colorFactory(@ColorInt color: Int): ColorFactory = ColorValue(color)

@ColorInt
fun ColorFactory.resolveColor(context: Context): Int = toColor(context)
