package fr.lantabex.pulsar.transfer.ui.formatter

import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.IbanDetectionState
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.OcrIbanDetectorProcessor
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.TextBlockDetection

/**
 * Looks for an IBAN and its owner in the text that a recognizer found, and tells [onDetection] how
 * far the detection got.
 */
class IbanOcrDetector(onDetection: (IbanDetectionState) -> Unit) {

    private val processor = OcrIbanDetectorProcessor(callback = onDetection)

    fun detect(textBlocks: List<TextBlockDetection>) = processor.processTextBlocks(textBlocks)
}
