/*
 * Stand-in for Huawei's ML Kit text recognizer (HMS, not served).
 */
package fr.lantabex.pulsar.hms.mlkit

import fr.lantabex.pulsar.sdk.platform.OcrTextRecognizer

class HmsTextRecognizer : OcrTextRecognizer
