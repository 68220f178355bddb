package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.math.roundToInt

/**
 * Inflates [layout] with this group as parent; the view is added to it only when [attachToRoot].
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Whether [event] happened outside this view on the screen.
 */
fun View.isTouchOutside(event: MotionEvent): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    return !rect.contains(event.rawX.toInt(), event.rawY.toInt())
}

// ---------------- Compound drawables ----------------

fun TextView.setDrawables(left: Drawable? = null, top: Drawable? = null, right: Drawable? = null, bottom: Drawable? = null) =
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

fun TextView.setDrawables(@DrawableRes left: Int = 0, @DrawableRes top: Int = 0, @DrawableRes right: Int = 0, @DrawableRes bottom: Int = 0) =
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

fun TextView.rightDrawable(@DrawableRes drawable: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, drawable), null)

/**
 * Shows [drawable] at the end of the text; none removes it.
 */
fun TextView.setDrawableBeforeEnd(drawable: Drawable? = null) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

// ---------------- Text input ----------------

/**
 * Runs [action] when the keyboard's "done" key is pressed in this field.
 */
fun TextView.onEditorDone(action: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) action() }
    }
}

fun TextView.setOnDoneListener(action: () -> Unit) = onEditorDone(action)

fun TextView.setOnKeyboardOpenListener(action: () -> Unit) = onEditorDone(action)

fun TextView.setOnTextSubmitListener(action: () -> Unit) = onEditorDone(action)

/**
 * Hides the keyboard when the field loses the focus.
 */
fun EditText.setOnTouchOutsideListener() {
    setOnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}

fun EditText.initInput() {
    text?.clear()
}

// ---------------- Colours ----------------

/**
 * This colour with its alpha set to [alpha], from 0 (transparent) to 1 (opaque).
 */
@ColorInt
fun Int.colorWithAlpha(alpha: Float): Int =
    Color.argb((alpha.coerceIn(0f, 1f) * 255).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

@ColorInt
fun Fragment.fragmentColor(@ColorRes color: Int): Int = ContextCompat.getColor(requireContext(), color)

// ---------------- Window ----------------

/**
 * The window shrinks above the keyboard, so that the fields stay visible.
 */
fun Activity.setupWindow() = window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

fun Activity.prepareWindow() = setupWindow()

/**
 * The screen change that follows happens without animation.
 */
fun Activity.overridePendingTransition() = overridePendingTransition(0, 0)

// ---------------- View binding ----------------

/**
 * The screen's view binding, inflated with [inflate] on first use.
 */
fun <T : ViewBinding> Activity.viewBinding(inflate: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }
