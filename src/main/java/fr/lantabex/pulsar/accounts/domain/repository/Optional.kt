package fr.lantabex.pulsar.accounts.domain.repository

/** Wraps type that can be null, because RxJava types can't be null apparently.  */
data class Optional<T>(val value: T?)
