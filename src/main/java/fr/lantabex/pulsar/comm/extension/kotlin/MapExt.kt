package fr.lantabex.pulsar.comm.extension.kotlin

/**
 * A map of the pairs given, the null ones left out.
 */
fun <K, V> mapOfNotNull(vararg pairs: Pair<K, V>?): Map<K, V> = pairs.filterNotNull().toMap()
