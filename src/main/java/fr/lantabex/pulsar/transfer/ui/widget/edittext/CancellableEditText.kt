/*
 * An edit text whose end drawable switches between an erase icon and an initial drawable. The
 * erase icon shows while the field is enabled and holds text; the initial drawable is taken from
 * the view's own compound drawables at construction or set later. On a touch-up, the code checks
 * which of the two is showing: the erase icon clears the text, and the initial drawable runs
 * actionDrawableClick. The text watcher and focus listener keep the icon in step with the content.
 * setupFocusListener is the shared reset: it removes all compound drawables and puts back only the
 * initial one.
 */
package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import fr.lantabex.pulsar.transfer.R

open class CancellableEditText : DrawableEditText {

    /**
     * Loaded on the first showEraseIcon call and reused after that; touch detection compares it
     * with the drawable currently shown.
     */
    private var eraseIcon: Drawable? = null
    private var actionDrawableClick: () -> Unit = {}

    private var initialEndDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        // Index 2 is the end (right) drawable. The scaled copy replaces the original, so later
        // comparisons match what is actually drawn.
        compoundDrawables[2]?.let { initialEndDrawable = scaleDrawable(it); restoreInitialDrawable() }
        setupListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        compoundDrawables[2]?.let { initialEndDrawable = scaleDrawable(it); restoreInitialDrawable() }
        setupListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        compoundDrawables[2]?.let { initialEndDrawable = scaleDrawable(it); restoreInitialDrawable() }
        setupListeners()
    }

    private fun hasInitialDrawableTouch(event: MotionEvent): Boolean {
        // The check succeeds only while the drawable on screen is the stored initial one.
        return isTouchOnEndDrawable(event) && compoundDrawables[2] == initialEndDrawable
    }

    private fun isTouchOnEndDrawable (event: MotionEvent): Boolean {
        compoundDrawables[2]?.let {
            // The hit zone extends from the view's right edge over 1.1 times the drawable width,
            // regardless of padding. For example, a 500 px wide view with a 40 px icon accepts x ≥
            // 456.
            if (event.x >= (width - it.bounds.width() * 1.1))
                return true
        }

        return false
    }

    private fun restoreInitialDrawable () {
        initialEndDrawable?.let {
            setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
    }

    private fun loadEraseIcon() {
        val eraseIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_icon_erase)
        eraseIcon = scaleDrawable(eraseIconDrawable)
    }

    private fun setupListeners() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or null text swaps the erase icon back to the initial drawable.
                if (s == null || s.isEmpty())
                    setupFocusListener()
                else
                    showEraseIcon()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // NEVER USED
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // NEVER USED
            }
        })

        // Returning false lets the edit text still handle the touch itself, for cursor placement
        // and focus.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && isEraseIconTouched(event))
                applyInputLayoutStyle()
            else if (event.action == MotionEvent.ACTION_UP && hasInitialDrawableTouch(event)) {
                actionDrawableClick()
            }


            false
        }

        setOnFocusChangeListener { _, hasFocus ->
            when {
                // Gaining focus with text shows the erase icon. Losing focus only resets the hint
                // colour and leaves the icon as it is. Gaining focus while empty restores the
                // initial drawable and highlights the hint.
                hasFocus && !text.isNullOrEmpty() -> {
                    resetHintColor()
                    showEraseIcon()
                }

                hasFocus.not() -> resetHintColor()

                else -> {
                    setupFocusListener()
                    highlightHint()
                }
            }
        }
    }

    fun setupFocusListener () {
        // Passing resource id 0 removes all four drawables. When no initial drawable exists, the
        // field is left with none.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        restoreInitialDrawable()
    }

    /** Leaves the field as it is at rest: no focus, no erase icon. */
    fun resetState() {
        clearFocus()
        setupFocusListener()
    }

    fun applyInputLayoutStyle() {
        // Clearing the text also fires the watcher, which performs the same reset.
        setText("")
        setupFocusListener()
    }

    fun showEraseIcon() {
        if (eraseIcon == null) loadEraseIcon()

        // A disabled field never shows the erase icon, although the icon is still loaded.
        if (isEnabled) setCompoundDrawablesWithIntrinsicBounds(null, null, eraseIcon, null)
    }


    /*******************************************************************************************
     **** PUBLIC METHODS
     *******************************************************************************************/
    fun setActionDrawableClick(action: () -> Unit) {
        actionDrawableClick = action
    }
    /**
     * The drawable is stored as given, without scaling. Null removes it, so initial-drawable
     * touches no longer match.
     */
    fun setDrawableEndInitial(drawable: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        initialEndDrawable = drawable
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Disabling always drops the erase icon, and enabling brings it back only when text is
        // present.
        if (!enabled)
            setupFocusListener()
        else if (!editableText.isNullOrEmpty())
            showEraseIcon()
    }

    fun isEraseIconTouched(event: MotionEvent): Boolean {
        return isTouchOnEndDrawable(event)
                && compoundDrawables[2] == eraseIcon
    }
}
