/*
 * Maps three Android code names to their API level numbers.
 */
package fr.lantabex.pulsar.sdk.datasource.apilevel

enum class AndroidCodeName(private val androidApiLevel: Int) {
    MARSHMALLOW(23),
    NOUGAT(24),
    OREO(26)
}
