/*
 * Runs the transform on the receiver only when the condition is true; otherwise it returns the
 * receiver unchanged.
 */
package fr.lantabex.pulsar.accounts.utils.extension

fun <T> T.applyIf(condition: Boolean, map: T.() -> T): T =
        if (condition) map(this)
        else this
