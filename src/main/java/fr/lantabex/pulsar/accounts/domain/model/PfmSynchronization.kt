/*
 * Wraps a nullable synchronization flag and compares it by value.
 */
package fr.lantabex.pulsar.accounts.domain.model

class PfmSynchronization(
    val synchronizationIndicator: Boolean?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PfmSynchronization) return false

        // Null, false and true are three distinct states here, and null hashes to 0.
        if (synchronizationIndicator != other.synchronizationIndicator) return false

        return true
    }

    override fun hashCode(): Int {
        return synchronizationIndicator?.hashCode() ?: 0
    }

    override fun toString() = "PfmSynchronization(synchronizationIndicator=$synchronizationIndicator)"

}
