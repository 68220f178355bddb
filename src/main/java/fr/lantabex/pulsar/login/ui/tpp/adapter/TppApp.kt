package fr.lantabex.pulsar.login.ui.tpp.adapter

import android.graphics.drawable.Drawable

/**
 * An application offered to go on with a third party's sign-in: its name and icon.
 */
data class TppApp(val label: CharSequence, val icon: Drawable?)
