/*
 * Stand-in for Huawei's ML Kit text recognizer (HMS, not served).
 */
package fr.lantabex.pulsar.hms.mlkit

import android.graphics.Bitmap
import fr.lantabex.pulsar.sdk.platform.OcrTextRecognizer
import fr.lantabex.pulsar.transfer.ui.formatter.IbanOcrDetector

/** Recognizes no text: the detector hears an image without text. */
class HmsTextRecognizer : OcrTextRecognizer {

    private var detector: IbanOcrDetector? = null

    override fun setDetector(detector: IbanOcrDetector) {
        this.detector = detector
    }

    override fun processImage(image: Bitmap, onComplete: () -> Unit) {
        detector?.detect(emptyList())
        onComplete()
    }
}
