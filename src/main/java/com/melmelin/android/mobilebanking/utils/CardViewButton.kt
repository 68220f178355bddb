/*
 * Card-style button that inflates card_view_button into itself and sets its title, icon, icon tint
 * and icon padding from the CardViewButton attributes in XML. After construction, the title and
 * the icon can be changed through the property and the setters.
 */
package com.melmelin.android.mobilebanking.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.R
import org.jetbrains.anko.dip

class CardViewButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val iconLeft: ImageView
    private val titleView: TextView

    init {
        maxCardElevation = 6F
        useCompatPadding = true
        radius = context.dip(4).toFloat()

        // Inflating with this card as the root attaches the layout to it, which is why the
        // findViewById calls below find their views.
        FrameLayout.inflate(context, R.layout.card_view_button, this)

        iconLeft = findViewById(R.id.ic_button_card_view_left)
        titleView = findViewById(R.id.text_button_card_view)

        // Attribute indices within the CardViewButton styleable
        val attrsArray = context.obtainStyledAttributes(attrs, com.caisse.epargne.R.styleable.CardViewButton, 0, 0)
        titleView.text = attrsArray.getString(3)
        // The tint is applied only when index 2 is set at all; reading it as a string first serves
        // as a presence test before it is read as a color.
        attrsArray.getString(2)?.let {
            val colorInt = attrsArray.getColor(2, ContextCompat.getColor(context, R.color.g1))
            iconLeft.setColorFilter(colorInt)
        }
        // getInt never returns null, so the let always runs. The default -1 and a zero leave the
        // padding unchanged, while a value of 8 pads every side by dip(8).
        attrsArray.getInt(1, -1)?.let {
            if (it > 0) iconLeft.setPadding(context.dip(it), context.dip(it), context.dip(it), context.dip(it))
        }
        // The default 0 means no icon attribute, so the layout's own image stays in place.
        attrsArray.getResourceId(0, 0)?.let {
            if (it > 0) iconLeft.setImageResource(it)
        }

        // Recycle only after the last read, because the typed array must not be used afterwards.
        attrsArray.recycle()
    }

    var titleCardViewButton: String
        get() = titleView.text.toString()
        set(value) {titleView.text = value}

    /**
     * Takes a drawable resource id, not a Drawable.
     */
    fun setIconLeft(drawable: Int) {
        iconLeft.setImageResource(drawable)
    }

    fun getIconLeft(): Drawable = iconLeft.drawable

}
