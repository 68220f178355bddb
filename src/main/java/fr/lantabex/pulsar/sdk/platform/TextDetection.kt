package fr.lantabex.pulsar.sdk.platform

import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.LineDetection

/**
 * A block of text that a platform's text recognition found, as its lines.
 */
interface TextDetection {
    val lines: List<LineDetection>
}
