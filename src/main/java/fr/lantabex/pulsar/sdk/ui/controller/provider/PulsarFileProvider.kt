/*
 * Gives the SDK its own FileProvider subclass, with nothing overridden.
 */
package fr.lantabex.pulsar.sdk.ui.controller.provider

import androidx.core.content.FileProvider

internal class PulsarFileProvider : FileProvider()
