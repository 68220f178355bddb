/*
 * Converts a Firebase ML Kit text result into plain data classes that hold no Firebase types.
 * fromFirebase walks blocks, then their lines, then their elements, in the order Firebase lists
 * them, and builds nested lists from them. At each level the Firebase text is kept unchanged and
 * the nullable Rect is turned into a BoundingBoxDetection by the private toBoundingBox extension.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model

import android.graphics.Rect
import com.google.firebase.ml.vision.text.FirebaseVisionText

data class TextBlockDetection (
    val text : String,
    val lines : List<LineDetection>,
    val boundinxBox : BoundingBoxDetection) {

    companion object {

        /**
         * Returns one TextBlockDetection per Firebase block, and an empty list when no text was
         * found.
         */
        fun fromFirebase(firebaseVisionText: FirebaseVisionText) : List<TextBlockDetection> {
            val textBlcks = mutableListOf<TextBlockDetection>()

            firebaseVisionText.textBlocks.forEach { block ->
                val lines = mutableListOf<LineDetection>()
                block.lines.forEach { line ->
                    val elements = mutableListOf<ElementDetection>()
                    line.elements.forEach { element ->
                        elements += ElementDetection(element.text, element.boundingBox.toBoundingBox())
                    }
                    lines += LineDetection(line.text, line.boundingBox.toBoundingBox(), elements)
                }
                textBlcks += TextBlockDetection(block.text, lines, block.boundingBox.toBoundingBox())
            }

            return textBlcks
        }

        // A missing bounding box maps to an all-zero detection
        private fun Rect?.toBoundingBox() : BoundingBoxDetection {
            // centerX is the integer (left + right) / 2 and exactCenterX is the float midpoint, so
            // left 10 and right 15 give 12 and 12.5.
            return this?.let {
                BoundingBoxDetection(
                    top,
                    bottom,
                    left,
                    right,
                    centerX(),
                    centerY(),
                    exactCenterX(),
                    exactCenterY()
                )
            } ?: BoundingBoxDetection()
        }

    }

}
