/*
 * Converts an HMS text recognition result (MLText) into the app's own detection tree of blocks,
 * lines and word elements, keeping the same nesting and order. Each level copies its string value
 * and converts its border rectangle through one shared extension function. A missing border gives
 * a default BoundingBoxDetection, so conversion never fails on null borders.
 */
package fr.lantabex.pulsar.hms.mlkit.utils

import android.graphics.Rect
import com.huawei.hms.mlsdk.text.MLText
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.BoundingBoxDetection
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.ElementDetection
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.LineDetection
import fr.lantabex.pulsar.sdk.platform.TextDetection

data class TextBlockDetection(
    val text: String,
    override val lines: List<LineDetection>,
    private val boundingBox: BoundingBoxDetection
) :
    TextDetection {

    companion object {
        /**
         * Builds one TextBlockDetection per recognized block, in block order; an MLText with no
         * blocks gives an empty list.
         */
        fun fromMlText(
            mlVisionText: MLText
        ) = mlVisionText.blocks.map { block ->
            val lines = block.contents.map { line ->
                val elements = line.contents.map { word ->
                    ElementDetection(
                        word.stringValue,
                        word.border.toBoundingBoxDetection()
                    )
                }
                LineDetection(
                    line.stringValue,
                    line.border.toBoundingBoxDetection(),
                    elements
                )
            }
            TextBlockDetection(
                block.stringValue,
                lines,
                block.border.toBoundingBoxDetection()
            )
        }

        /**
         * For a null Rect the run block is skipped and the elvis falls back to the no-argument
         * BoundingBoxDetection. For example, Rect(left 10, top 20, right 30, bottom 41) gives top
         * 20, bottom 41, left 10, right 30, centerX 20, centerY 30, exactCenterX 20.0,
         * exactCenterY 30.5.
         */
        private fun Rect?.toBoundingBoxDetection() = this?.run {
            BoundingBoxDetection(
                top, bottom, left, right,
                centerX(), centerY(), exactCenterX(), exactCenterY()
            )
        } ?: BoundingBoxDetection()
    }
}
