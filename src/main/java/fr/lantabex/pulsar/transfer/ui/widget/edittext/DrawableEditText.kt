/*
 * Extends the Material text input with optional left and right drawables read from XML attributes,
 * a hint that stays transparent except when the field is focused and empty, and styling of the
 * enclosing TextInputLayout. Each constructor first styles the nearest TextInputLayout ancestor
 * and installs the focus listener, and the constructors that take attributes then apply the
 * drawables. The styling reaches a private TextInputLayout field by reflection and indexes into
 * the layout's child views, logging any failure instead of propagating it. Error display goes
 * through warning and clearErrorState, which keep the field's error and the layout's error in
 * step.
 */
package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.InputFilter
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import fr.lantabex.pulsar.transfer.R

import org.jetbrains.anko.dip

open class DrawableEditText : TextInputEditText {

    /**
     * Setting this also sets the view's error, so assigning null clears it.
     */
    var warning: String? = null
        set(value) {
            field = value
            error = field
        }

    constructor(context: Context) : super(context) {
        applyInputLayoutStyle()
        setupFocusListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyInputLayoutStyle()
        setupFocusListener()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyInputLayoutStyle()
        setupFocusListener()
        applyAttributes(attrs)
    }

    private fun applyAttributes(attributeSet: AttributeSet?) {
        // A missing attribute yields resource id 0, which means no drawable on that side, and the
        // top and bottom drawables are always cleared; the typed array is recycled once read.
        context.obtainStyledAttributes(attributeSet, R.styleable.DrawableEditText, 0, 0).apply {
            val leftDrawableResId = getResourceId(R.styleable.DrawableEditText_det_left_drawable, 0)
            val rightDrawableResId = getResourceId(R.styleable.DrawableEditText_det_right_drawable, 0)
            val leftDrawable = if (leftDrawableResId != 0) AppCompatResources.getDrawable(context, leftDrawableResId) else null
            val rightDrawable = if (rightDrawableResId != 0) AppCompatResources.getDrawable(context, rightDrawableResId) else null
            setCompoundDrawablesWithIntrinsicBounds(
                    leftDrawable,
                    null,
                    rightDrawable,
                    null)
        }.recycle()
    }

    private fun setupFocusListener() {
        // A focused field with text and an unfocused field both get a transparent hint; only a
        // focused, empty field gets the delayed grey hint.
        setOnFocusChangeListener { _, focused ->
            when {
                focused && !text.isNullOrEmpty() -> resetHintColor()
                !focused -> resetHintColor()
                else -> highlightHint()
            }
        }
        // The hint starts transparent before any focus change happens.
        resetHintColor()
    }

    private fun applyInputLayoutStyle() {
        // While the view is not yet inside a layout this is null, so setting the instance field on
        // null throws, the catch logs it, and the safe call below skips the hint appearance.
        val inputTextLayout = findInputLayout(this)
        TextInputLayout::class.java.let { tilClass ->
            try {
                // The focused hint colour is private in TextInputLayout, hence the reflection
                tilClass.getDeclaredField("mFocusedTextColor").apply {
                    isAccessible = true
                    set(inputTextLayout, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(ContextCompat.getColor(context, R.color.black))))
                }
                // The cast throws if the layout's child at index 1 is not a FrameLayout, and that
                // is caught below like the reflection errors; otherwise its children at index 1
                // and 2 get background colours.
                val linearLayout = inputTextLayout?.getChildAt(1) as FrameLayout?

                linearLayout?.getChildAt(1)?.setBackgroundColor(ContextCompat.getColor(context, R.color.g4))
                linearLayout?.getChildAt(2)?.setBackgroundColor(ContextCompat.getColor(context, R.color.g1))
            } catch (e: Exception) {
                Log.d(e.javaClass.name, e.message, e.cause)
            }
        }
        inputTextLayout?.setHintTextAppearance(R.style.TextAppearance_Bpce_Hint)
    }

    fun resetHintColor() {
        setHintTextColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    /**
     * Acts only when the layout currently shows an error: it clears the view's and the layout's
     * error, disables error display and reapplies the default colours that setInputTextLayoutColor
     * may have replaced.
     */
    fun clearErrorState() {
        val ancestorView = parent as View
        findInputLayout(ancestorView)?.let {
            if (it.error != null) {
                error = null
                it.error = null
                it.isErrorEnabled = false
                applyInputLayoutStyle()
            }
        }
    }

    /**
     * Uses the same reflection and child indexing as applyInputLayoutStyle, but with one colour
     * for the focused hint and for both child backgrounds.
     */
    fun setInputTextLayoutColor(color: Int) {
        val inputTextLayout = findInputLayout(this)
        TextInputLayout::class.java.let { tilClass ->
            try {
                // The focused hint colour is private in TextInputLayout, hence the reflection
                tilClass.getDeclaredField("mFocusedTextColor").apply {
                    isAccessible = true
                    set(inputTextLayout, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(color)))
                }
                val linearLayout = inputTextLayout?.getChildAt(1) as FrameLayout?

                linearLayout?.getChildAt(1)?.setBackgroundColor(color)
                linearLayout?.getChildAt(2)?.setBackgroundColor(color)
            } catch (e: Exception) {
                Log.d(e.javaClass.name, e.message, e.cause)
            }
        }
        // Dropping and requesting focus again puts a focused field through a focus change with the
        // new colour already in place, and also re-runs the focus listener.
        if (hasFocus()) {
            clearFocus()
            requestFocus()
        }
    }

    fun setMaxLengthEditText(size: Int) {
        val maxLength = InputFilter.LengthFilter(size)
        // Replaces the whole filter array, so any filter added before this call is lost.
        filters = arrayOf(maxLength)
    }

    fun highlightHint() {
        // Handler() binds to the calling thread's looper; because of the 200 ms wait and the
        // hasFocus check, a field that loses focus within that time keeps its transparent hint.
        Handler().postDelayed(
                {
                    if (hasFocus()) {
                        setHintTextColor(ContextCompat.getColor(context, R.color.g3))
                    }
                },
                200)
    }

    /**
     * Walks up the parents recursively and returns the first TextInputLayout, or null once a
     * parent is not a View, as at the root or for a detached view.
     */
    private fun findInputLayout(view: View): TextInputLayout? =
            if (view.parent is View) {
                if (view.parent is TextInputLayout) {
                    view.parent as TextInputLayout
                } else {
                    findInputLayout(view.parent as View)
                }
            } else {
                null
            }

    /**
     * Rasterises the drawable at its own size, then rescales it to an 18 by 18 dp square in
     * pixels, for example 36 by 36 pixels at density 2; a null drawable returns null.
     */
    fun scaleDrawable(drawable: Drawable?): Drawable? {
        drawable?.run {
            var bitmapDrawable = toBitmap()
            bitmapDrawable = Bitmap.createScaledBitmap(bitmapDrawable, context.dip(18), context.dip(18), true)
            return BitmapDrawable(resources, bitmapDrawable)
        }

        return null
    }
}
