/*
 * Builds, joins and reads StringFactory values through aliases of a few constructors. Text goes
 * into Pure, and a string resource id with its varargs goes into FromResources. A plural id with
 * its quantity goes into Plural, and parts with a separator go into Joined. withArg appends one
 * argument to a copy of a FromResources and returns any other kind unchanged. Each reading
 * function calls interpret with the Context it is given.
 */
package fr.lantabex.pulsar.sdk.utils.resourcefactory.string

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

// ---------------- Building ----------------

fun stringFactoryOf(text: String): StringFactory = Pure(text)

/**
 * toList turns the vararg array into a List, so two factories with equal arguments are equal data
 * classes. With no arguments, interpret calls getString(resId) with no formatting.
 */
fun stringFactoryOf(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun stringFactory(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

/**
 * Being a property, `id.stringFactory` builds a new FromResources without arguments on each read.
 */
val Int.stringFactory: StringFactory get() = FromResources(this)

fun String.stringFactory(): StringFactory = Pure(this)

/**
 * An argument that is itself a StringFactory is interpreted with the same Context before
 * formatting: Pure("abc") fills %1$s with "abc".
 */
fun Int.stringFactoryWith(vararg args: Any?): StringFactory = FromResources(this, args.toList())

fun Int.toStringFactory(vararg args: Any?): StringFactory = FromResources(this, args.toList())

fun String.toStringFactory(): StringFactory = Pure(this)

fun Int.toFormattedStringFactory(vararg args: Any?): StringFactory = FromResources(this, args.toList())

fun Int.asStringResFactory(): StringFactory = FromResources(this)

fun Int.asStringFactory(): StringFactory = FromResources(this)

/**
 * A null text gives an empty one.
 */
fun String?.asStringFactory(): StringFactory = Pure(this.orEmpty())

fun Int.fromResource(vararg args: Any?): StringFactory = FromResources(this, args.toList())

fun String.fromText(): StringFactory = Pure(this)

fun String.toTextFactory(): StringFactory = Pure(this)

fun String.toRawStringFactory(): StringFactory = Pure(this)

fun StringProvider(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun stringRes(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun stringResource(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun stringResourceFactory(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun formattedStringFactory(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

/**
 * Int.fromResource compiles to the same JVM signature (int, Object[]), so this one needs its own
 * JVM name.
 */
@JvmName("fromResourceOf")
fun fromResource(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun fromStringRes(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun fromRes(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun stringFromRes(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun resourceFactory(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun resStringFactory(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun resString(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

fun stringOf(@StringRes resId: Int, vararg args: Any?): StringFactory = FromResources(resId, args.toList())

/**
 * String.fromText() compiles to fromText(String) as well, hence the distinct JVM name.
 */
@JvmName("fromTextOf")
fun fromText(text: String): StringFactory = Pure(text)

fun fromString(text: String): StringFactory = Pure(text)

fun stringFromText(text: String): StringFactory = Pure(text)

fun textFactory(text: String): StringFactory = Pure(text)

fun rawStringFactory(text: String): StringFactory = Pure(text)

fun rawString(text: String): StringFactory = Pure(text)

fun emptyString(): StringFactory = Pure("")

fun emptyStringFactory(): StringFactory = Pure("")

/**
 * quantity only picks the plural form. To show the number, pass it again in args, as in plural(id,
 * 3, 3).
 */
fun plural(@PluralsRes resId: Int, quantity: Int, vararg args: Any?): StringFactory = Plural(resId, quantity, args.toList())

/**
 * A copy of this resource text with one more format argument.
 */
fun StringFactory.withArg(arg: Any?): StringFactory = when (this) {
    is FromResources -> copy(args = args + arg)
    else -> this
}

// ---------------- Joining ----------------

fun joinedStringFactory(separator: String, vararg parts: StringFactory?): StringFactory = Joined(separator, parts.toList())

/**
 * Null parts are dropped before joining, so ", " with a, null and b reads "a, b".
 */
fun joinStringFactories(separator: String, vararg parts: StringFactory?): StringFactory = Joined(separator, parts.toList())

fun concatFactories(vararg parts: StringFactory?): StringFactory = Joined("", parts.toList())

/**
 * The receiver list itself becomes the parts, so later changes to a mutable list show in the next
 * interpret.
 */
fun List<StringFactory?>.joinFactories(separator: String = ""): StringFactory = Joined(separator, this)

// ---------------- Reading ----------------

fun interpret(factory: StringFactory, context: Context): String = factory.interpret(context)

/**
 * Nothing is cached: the same factory read with Contexts in two locales gives two strings.
 */
fun StringFactory.resolve(context: Context): String = interpret(context)

fun StringFactory.create(context: Context): String = interpret(context)

fun StringFactory.asString(context: Context): String = interpret(context)

fun StringFactory.toText(context: Context): String = interpret(context)

fun StringFactory.compose(context: Context): String = interpret(context)

fun StringFactory.getString(context: Context): String = interpret(context)

fun StringFactory.stringFactoryText(context: Context): String = interpret(context)

fun StringFactory.asCharSequence(context: Context): CharSequence = interpret(context)

/** The phone number as it is read out internationally ("+33 6 12 34 56 78"). */
fun String.toI18nFormattedNumber(context: Context): String =
    fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter.formatShortNumber(this)
