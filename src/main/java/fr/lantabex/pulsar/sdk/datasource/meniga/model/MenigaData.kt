package fr.lantabex.pulsar.sdk.datasource.meniga.model

/**
 * This class represents a tuple between key and value from meniga
 */
sealed class MenigaData {
    /**
     * Data class subclasses supply these: first property is the key, second the value.
     */
    abstract operator fun component1(): String?
    abstract operator fun component2(): String?
}
