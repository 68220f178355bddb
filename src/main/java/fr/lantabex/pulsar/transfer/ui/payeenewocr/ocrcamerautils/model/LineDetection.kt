/*
 * A recognised line of text with its box and its word elements.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model

data class LineDetection(
    val text: String,
    val boundingBox: BoundingBoxDetection,
    val elements: List<ElementDetection>
) {
    /**
     * Appends a space after every element, so ["12","AB"] gives "12 AB " with a trailing space,
     * and no elements give "".
     */
    fun getElementsText(): String {
        var text = ""
        elements.forEach{ element ->
            text += element.text + " "
        }
        return text
    }

}
