package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import android.text.Editable
import android.text.Html

import org.xml.sax.XMLReader

/**
 * Tag handler to pass to Html.fromHtml, adding support for ul and li tags.
 */
class HtmlTagHandler : Html.TagHandler {
    /**
     * Each li starts on a new line after a blank line, with a tab and a bullet; a closing ul ends
     * the list with a newline.
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag == "ul" && !opening) output.append("\n")
        if (tag == "li" && opening) output.append("\n\n\t•  ")
    }
}
