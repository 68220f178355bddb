package fr.lantabex.pulsar.sdk.utils.resourcefactory.string

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * A text that is built where no Context is at hand (presenters, models, configuration) and turned
 * into a String by the view that shows it.
 */
interface StringFactory {
    fun interpret(context: Context): String
}

/**
 * Plain text, shown as given.
 */
data class Pure(val text: String) : StringFactory {
    override fun interpret(context: Context): String = text
}

/**
 * A string resource. Arguments that are themselves [StringFactory]s are interpreted first, the
 * others are handed to the format as they are.
 */
data class FromResources(@StringRes val resId: Int, val args: List<Any?> = emptyList()) : StringFactory {
    override fun interpret(context: Context): String =
        if (args.isEmpty()) context.getString(resId)
        else context.getString(resId, *args.map { it.interpretArg(context) }.toTypedArray())
}

/**
 * A plural resource chosen by [quantity], formatted with [args].
 */
data class Plural(@PluralsRes val resId: Int, val quantity: Int, val args: List<Any?> = emptyList()) : StringFactory {
    override fun interpret(context: Context): String =
        context.resources.getQuantityString(resId, quantity, *args.map { it.interpretArg(context) }.toTypedArray())
}

/**
 * Several texts put end to end with [separator]; the null ones are left out.
 */
data class Joined(val separator: String, val parts: List<StringFactory?>) : StringFactory {
    override fun interpret(context: Context): String =
        parts.filterNotNull().joinToString(separator) { it.interpret(context) }
}

private fun Any?.interpretArg(context: Context): Any? = if (this is StringFactory) interpret(context) else this
