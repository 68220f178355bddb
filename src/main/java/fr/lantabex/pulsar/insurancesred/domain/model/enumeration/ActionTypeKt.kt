/*
 * Finds the ActionType whose code equals the input, else null.
 */
@file:JvmName("ActionTypeKt")

package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

fun actionTypeFromCode(code: String) = ActionType.entries.firstOrNull { it.code == code }
