/*
 * A row view with a title, an explanation and a value, each a text view from an inflated layout.
 * XML attributes or setters fill them, and each setter also makes its view visible, while the hide
 * methods set it to GONE. The explanation colour can come from a colour resource or a theme
 * attribute, but the value colour only from a colour resource.
 */
package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import fr.lantabex.pulsar.transfer.R

class ItemTitleWithValue @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val explanationView: TextView
    private val valueView: TextView

    init {
        // The layout is attached to this FrameLayout, so it must be inflated before the
        // findViewById calls below.
        inflate(context, R.layout.item_title_with_value, this)

        titleView = findViewById(R.id.title)
        explanationView = findViewById(R.id.explanation)
        valueView = findViewById(R.id.value)

        // An attribute missing from the XML gives null, so that text view keeps whatever the
        // layout sets.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ItemTitleWithValue, 0, 0)
        ta.getString(R.styleable.ItemTitleWithValue_title)?.also { setTitle(it) }
        ta.getString(R.styleable.ItemTitleWithValue_value)?.also { setValue(it) }
        ta.getString(R.styleable.ItemTitleWithValue_explanation)?.also { setExplanation(it) }
        ta.recycle()
    }

    fun setTitle(text: String) {
        titleView.text = text
        titleView.visibility = View.VISIBLE
    }

    fun setValue(text: String) {
        valueView.text = text
        // Calling setValue after hideValue shows the value again.
        valueView.visibility = View.VISIBLE
    }

    fun setExplanation(text: String) {
        explanationView.text = text
        explanationView.visibility = View.VISIBLE
    }

    fun setExplanationColor(@ColorRes colorRes: Int) {
        // The screens name a theme attribute (R.attr...), which a colour lookup cannot read.
        explanationView.setTextColor(
            if (resources.getResourceTypeName(colorRes) == "attr") context.getColorFromAttr(colorRes) else ContextCompat.getColor(context, colorRes)
        )
    }

    fun setValueColor(@ColorRes colorRes: Int) {
        // A theme attribute id passed here goes straight to ContextCompat.getColor.
        valueView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /** Empties the value, keeping the row. */
    fun clearValue() {
        valueView.text = ""
    }

    /** Empties the value and removes the explanation (an error shown under it, say). */
    fun clearData() {
        clearValue()
        // The explanation is hidden, not emptied, so a later setExplanation shows it again.
        hideExplanation()
    }

    fun hideValue() {
        valueView.visibility = View.GONE
    }

    fun hideExplanation() {
        explanationView.visibility = View.GONE
    }
}
