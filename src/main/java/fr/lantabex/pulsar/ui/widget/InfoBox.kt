/*
 * Builds in code a vertical stack of an image, a bold title, a text and a button. The image and
 * the button stay hidden until setImage or setActionButton gives them content. The title and text
 * properties read and write the child views directly, and the String setters go through them.
 */
package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * A box of information: an image, a title, a text and an optional action button.
 */
class InfoBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * GONE at first, so a box without an image takes no space; setImage shows it, and nothing here
     * hides it again.
     */
    private val image = ImageView(context).apply { visibility = GONE }
    private val titleView = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    private val textView = TextView(context)
    private val actionButton = Button(context).apply { visibility = GONE }

    init {
        orientation = VERTICAL
        // The order of these calls is the order on screen, from the top.
        addView(image)
        addView(titleView)
        addView(textView)
        addView(actionButton)
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setInformation(information: String) = setText(information)

    fun setImage(@DrawableRes drawable: Int) {
        image.setImageResource(drawable)
        image.visibility = VISIBLE
    }

    /**
     * Shows a button labelled [label] that runs [action].
     */
    fun setActionButton(label: String, action: () -> Unit) {
        actionButton.text = label
        actionButton.visibility = View.VISIBLE
        // Each call replaces the previous click listener, so only the latest action runs.
        actionButton.setOnClickListener { action() }
    }
}
