/*
 * Searches OCR text blocks from camera frames for an IBAN and a titled owner name, and reports
 * progress through the callback. Each processTextBlocks call first tries lines left to right. It
 * then sorts the leftover elements by bottom edge and tries columns of left-aligned elements
 * stacked downwards. Candidates are cleaned, validated, cut at a country code, scored and
 * lookalike-fixed, in that order. The first hit reports Success and sets finished, which stops
 * later InProcess and Success callbacks. bestScore and bestCandidate persist across calls, while
 * elements is rebuilt on each call.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils

import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.ElementDetection
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.LineDetection
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.TextBlockDetection
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.ui.GraphicOverlay
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.ui.OcrGraphic
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanCountryEnum
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanOwnerUtils
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanScore

class OcrIbanDetectorProcessor(
    private val overlay: GraphicOverlay<OcrGraphic>? = null,
    private val callback: ((state: IbanDetectionState) -> Unit)? = null
) {

    /**
     * Once true, it stays true for this instance; only reportSuccess sets it.
     */
    private var finished = false

    private val ownerUtils = IbanOwnerUtils()

    /**
     * Highest partial score over all frames; it is replaced only by a strictly higher score, or
     * set to 100 with the IBAN on success.
     */
    private var bestScore = IbanScore()

    private var bestCandidate: String = ""

    /**
     * Elements of every block whose lines produced no IBAN, collected for the column search.
     */
    private var elements = listOf<ElementDetection>()

    fun processTextBlocks(textBlocksList: List<TextBlockDetection>) {
        elements = emptyList()

        for (textBlock in textBlocksList) {
            processTextBlock(textBlock)
        }

        // Sorting by bottom edge gives top-to-bottom order, which buildCandidateFrom relies on
        // because it only looks forward from index i.
        elements = elements.sortedBy { it.boundingBox.bottom }

        processElements()

        // InProcess is sent even when the frame found nothing, carrying the best score so far with
        // the current owner label.
        if (!finished) {
            callback?.invoke(IbanDetectionState.InProcess(bestScore.copy(ownerLabel = bestCandidate)))
        }
    }

    private fun processTextBlock(textBlockDetection: TextBlockDetection): Boolean {
        drawTextBlock(textBlockDetection)

        for (line in textBlockDetection.lines) {
            // A line that yields an IBAN ends the block early, so none of this block's elements
            // are added to elements.
            if (processLine(line)) return true
        }

        elements += textBlockDetection.lines.flatMap { it.elements }

        return false
    }

    private fun processLine(line: LineDetection): Boolean {
        // Owner
        updateBestCandidate(line.getElementsText())

        // IBAN
        var text = ""
        for (element in line.elements) {
            // An element longer than 10 characters is first tried on its own. It still joins the
            // concatenated line text, which is tried after all elements.
            if (element.text.length > 10 && isCandidate(element.text) && matchesFormattedIban(element.text)) {
                return true
            }

            text += element.text
        }

        return isCandidate(text) && matchesFormattedIban(text)
    }

    private fun processElements(): Boolean {
        if (elements.size > 1) {
            for (i in elements.indices) {
                val element = elements[i]

                if (processElement(element, i)) return true
            }
        }

        return false
    }

    private fun processElement(element: ElementDetection, i: Int): Boolean {
        val candidate = buildCandidateFrom(element, i)

        return isCandidate(candidate) && matchesFormattedIban(candidate)
    }

    private fun buildCandidateFrom(element: ElementDetection, i: Int): String {
        var candidate = element.text

        // Only text passing the country check starts a column; other text is tried alone. Example:
        // with a start at left=100, a later element at left=108 lying below the last pick is
        // appended, while one at left=115 is skipped.
        if (passesCountryCheck(element.text)) {
            var previous = element
            for (x in (i + 1) until elements.size) {
                val isAdjacent = isAdjacent(x, element, previous)
                if (isAdjacent) {
                    candidate += elements[x].text
                    previous = elements[x]
                }
            }
        }

        return candidate
    }

    /**
     * The left edge is compared with the column's first element, not the previous one, so the
     * column cannot drift sideways; the top is compared with the last appended element.
     */
    private fun isAdjacent(
        x: Int,
        element: ElementDetection,
        previous: ElementDetection
    ) = ((element.boundingBox.left - 10)..(element.boundingBox.left + 10)).contains(elements[x].boundingBox.left) &&
            elements[x].boundingBox.top > previous.boundingBox.top

    private fun matchesFormattedIban(candidate: String): Boolean {
        return checkCandidate(TextFormatterFactory.ibanFormatter.cleanIbanCandidate(candidate))
    }

    /**
     * A null result from fixLookalikeCharacters falls through to the score update, so failed
     * candidates can only raise bestScore.
     */
    private fun checkCandidate(candidate: String): Boolean {
        if (TextFormatterFactory.ibanFormatter.isValid(candidate)) {
            reportSuccess(candidate)
            return true
        }

        val strippedCountryPrefix = stripCountryPrefix(candidate)
        if (TextFormatterFactory.ibanFormatter.isValid(strippedCountryPrefix)) {
            reportSuccess(strippedCountryPrefix)
            return true
        }

        val ibanScore = pickBestScore(strippedCountryPrefix, candidate)

        if (ibanScore.score >= 90) {
            val formatIban = TextFormatterFactory.ibanFormatter.fixLookalikeCharacters(strippedCountryPrefix)
            if (formatIban != null) {
                reportSuccess(formatIban)
                return true
            }
        }

        if (ibanScore.score > bestScore.score) {
            bestScore = ibanScore
        }

        return false
    }

    private fun pickBestScore(
        strippedCountryPrefix: String,
        candidate: String
    ): IbanScore {
        val strippedCountryPrefixScore = TextFormatterFactory.ibanFormatter.scoreIban(strippedCountryPrefix)
        val candidateScore = TextFormatterFactory.ibanFormatter.scoreIban(candidate)

        // Ties go to the unstripped candidate.
        return if (strippedCountryPrefixScore.score > candidateScore.score) {
            strippedCountryPrefixScore
        } else {
            candidateScore
        }
    }

    private fun isCandidate(candidate: String): Boolean {
        return candidate.length >= 8
                && !TextFormatterFactory.ibanFormatter.isCardNumber(candidate)
                && passesCountryCheck(candidate)
    }

    private fun passesCountryCheck(candidate: String): Boolean {
        // Passes when the first four characters do not look like a country prefix at all, or when
        // they do and the first two form a known code. So only an unknown code in prefix form
        // fails.
        return !IbanCountryEnum.ibanPrefixRegex.matches(candidate.take(4))
                || IbanCountryEnum.fromCountryCode(candidate.take(2)) != null
    }

    private fun stripCountryPrefix(candidate: String): String {
        // findAnyOf gives the earliest index and the matching code. Example: a code at index 3
        // with ibanLength 27 in a 35-character text yields characters 3 to 29; a remainder shorter
        // than 27 is kept whole.
        val indexOfCountryCode = candidate.findAnyOf(IbanCountryEnum.values().map { it.countryCode })

        return if (indexOfCountryCode != null) {
            val codeBank = IbanCountryEnum.fromCountryCode(indexOfCountryCode.second)
            if (codeBank != null) {
                var result = candidate
                result = result.substring(indexOfCountryCode.first)
                if (result.length >= codeBank.ibanLength) {
                    result = result.slice(0 until codeBank.ibanLength)
                }
                result
            } else {
                candidate
            }
        } else {
            candidate
        }
    }

    private fun updateBestCandidate(candidate: String) {
        if (isValidOwner(candidate)) {
            // Compares the raw line length with the stored normalized name, so a longer titled
            // line replaces it.
            if (candidate.length > bestCandidate.length) {
                bestCandidate = ownerUtils.normalizeOwnerName(candidate)
            }
        }
    }

    private fun isValidOwner(candidate: String): Boolean {
        return ownerUtils.hasTitle(candidate)
    }

    private fun reportSuccess(iban: String) {
        // Only the first success reaches the callback; later hits still make checkCandidate return
        // true but change nothing.
        if (!finished) {
            bestScore = bestScore.copy(score = 100, iban = iban)
            callback?.invoke(IbanDetectionState.Success(bestScore.copy(ownerLabel = bestCandidate)))
        }
        finished = true
    }

    private fun drawTextBlock(textBlockDetection: TextBlockDetection) {
        overlay?.let {
            val graphic = OcrGraphic(it, textBlockDetection)
            it.addGraphic(graphic)
        }
    }

    /**
     * Not guarded by finished, so it can be sent after a Success.
     */
    fun reportIncomplete() {
        callback?.invoke(IbanDetectionState.Incomplete(bestScore.copy(ownerLabel = bestCandidate)))
    }

}
