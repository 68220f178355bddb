/*
 * Enum of two account versions, each holding an integer; isCurrent is true only for CURRENT.
 */
package fr.lantabex.pulsar.accounts.ui

internal enum class AccountVersion(private val value:Int){
    CURRENT(1),
    BETA(2);

    fun isCurrent() = this == CURRENT
}
