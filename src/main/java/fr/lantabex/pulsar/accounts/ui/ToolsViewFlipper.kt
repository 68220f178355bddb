/*
 * A ViewFlipper that reads an initialView integer from its XML attributes, defaulting to 0. Once
 * inflation finishes, it shows that child, with the index wrapped by the child count.
 */
package fr.lantabex.pulsar.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

import fr.lantabex.pulsar.accounts.R

internal class ToolsViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private var initialViewIndex = 0

    init {

        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ToolsViewFlipperAttrs, 0, 0)
        initialViewIndex = styledAttributes.getInteger(R.styleable.ToolsViewFlipperAttrs_initialView, initialViewIndex)
        styledAttributes.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        displayedChild = initialViewIndex % childCount
    }
}
