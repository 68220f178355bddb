/*
 * One recognised word and its box; boundingBox is just a read-only alias returning
 * boundingBoxDetection.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model

data class ElementDetection (val text : String,
                             val boundingBoxDetection: BoundingBoxDetection) {
    val boundingBox: BoundingBoxDetection get() = boundingBoxDetection
}
