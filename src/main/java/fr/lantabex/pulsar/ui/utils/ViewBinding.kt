/*
 * Raises an IllegalStateException naming the missing view ID and the property it was requested
 * for.
 */
package fr.lantabex.pulsar.ui.utils

import kotlin.reflect.KProperty

fun throwViewNotFound(id: Int, desc: KProperty<*>): Nothing = buildNotFoundError(id, desc)

private fun buildNotFoundError(id: Int, desc: KProperty<*>): Nothing =
    error("View ID $id for '${desc.name}' not found.")
