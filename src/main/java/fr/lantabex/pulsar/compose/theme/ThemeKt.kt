/*
 * Gives the app's own names to Material 3 colours and text styles. Each is read from the
 * ColorScheme or Typography it extends on every access, so each follows whatever theme is current.
 */
package fr.lantabex.pulsar.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * The colour of what is not reached yet, such as the steps to come.
 */
val ColorScheme.inactive: Color get() = outline

val ColorScheme.primaryTextColor: Color get() = onSurface

val ColorScheme.secondaryTextColor: Color get() = onSurfaceVariant

val ColorScheme.titleColor: Color get() = primary

/**
 * Returns the same value as the titleColor property, for callers that need a function.
 */
fun ColorScheme.titleColor(): Color = titleColor

val Typography.bodyStyle: TextStyle get() = bodyLarge

val Typography.smallBodyStyle: TextStyle get() = bodySmall

/**
 * Copies titleLarge with a bold weight, making a new TextStyle on each read.
 */
val Typography.titleStyle: TextStyle get() = titleLarge.copy(fontWeight = FontWeight.Bold)

fun Typography.titleStyle(): TextStyle = titleStyle
