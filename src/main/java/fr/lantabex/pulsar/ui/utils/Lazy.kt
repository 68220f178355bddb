/*
 * Property delegate that runs the initializer on first read and caches the result. As a lifecycle
 * observer, it clears the cache on ON_STOP, so the next read runs the initializer again. A private
 * EMPTY marker rather than null tracks emptiness, so a null result is cached too.
 */
package fr.lantabex.pulsar.ui.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class Lazy<T : Any, out V>(private val initializer: (T, KProperty<*>) -> V) :
    ReadOnlyProperty<T, V>, LifecycleObserver {

    // Cached value, reset to EMPTY when the lifecycle stops
    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun destroy() {
        value = EMPTY
    }

    private object EMPTY

}
