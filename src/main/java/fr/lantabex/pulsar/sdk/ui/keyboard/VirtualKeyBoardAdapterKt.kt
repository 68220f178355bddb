/*
 * Returns the ten default digit keys in a new random order on each call.
 */
@file:JvmName("VirtualKeyBoardAdapterKt")

package fr.lantabex.pulsar.sdk.ui.keyboard

fun copyDefaultKeys(): List<String> = VirtualKeyBoardAdapter.defaultKeys.shuffled()
