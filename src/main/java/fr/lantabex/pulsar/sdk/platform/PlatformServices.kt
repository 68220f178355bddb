package fr.lantabex.pulsar.sdk.platform

import android.graphics.Bitmap
import fr.lantabex.pulsar.transfer.ui.formatter.IbanOcrDetector

/*
 * Platform services that each platform module (Google or Huawei) binds; only the text recognition
 * is called (by the payee lists).
 */

/** The platform's push messaging. */
interface Messaging

/** The store's in-app update. */
interface InAppUpdate

/** The platform's text recognition in images. */
interface OcrTextRecognizer {
    /** The detector that hears the text found in the next images. */
    fun setDetector(detector: IbanOcrDetector)

    /** Reads the text of [image], hands it to the detector, then runs [onComplete]. */
    fun processImage(image: Bitmap, onComplete: () -> Unit)
}

/** The platform's SMS reading. */
interface SmsMessagePlatform

/** The link with the user's watch. */
interface WearCommunicationManager
