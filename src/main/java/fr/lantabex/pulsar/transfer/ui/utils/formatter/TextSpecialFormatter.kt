/*
 * Base for the formatters: each supplies a separator, a format rule and a type name.
 */
package fr.lantabex.pulsar.transfer.ui.utils.formatter

abstract class TextSpecialFormatter {
    var value: String = ""

    abstract fun separator(): String
    abstract fun format(valueToReformat: String): String
    abstract fun getTypeName(): String
}
