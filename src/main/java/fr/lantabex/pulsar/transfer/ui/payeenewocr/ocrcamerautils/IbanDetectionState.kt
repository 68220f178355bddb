/*
 * Result sent to the processor's callback; every variant carries an IbanScore, and only the
 * subclass tells success, incomplete and in-process apart.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils

import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanScore

sealed class IbanDetectionState(val score: IbanScore) {
    class Success(iban: IbanScore) : IbanDetectionState(iban)
    class Incomplete(iban: IbanScore) : IbanDetectionState(iban)
    class InProcess(iban: IbanScore) : IbanDetectionState(iban)
}
