package fr.lantabex.pulsar.ui.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.appcompat.widget.AppCompatRadioButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

// ---------------- Colours ----------------

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun Context.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun colorOf(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * The colour that the theme attribute [attr] holds, whether it names a colour resource or holds a
 * colour value.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

@ColorInt
@JvmName("getColorFromAttrOf")
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = context.getColorFromAttr(attr)

@ColorInt
fun Context.colorFromAttr(@AttrRes attr: Int): Int = getColorFromAttr(attr)

@ColorInt
fun colorFromAttribute(context: Context, @AttrRes attr: Int): Int = context.getColorFromAttr(attr)

@ColorInt
fun resolveColorAttribute(context: Context, @AttrRes attr: Int): Int = context.getColorFromAttr(attr)

@ColorInt
fun Context.getAttribute(@AttrRes attr: Int): Int = getColorFromAttr(attr)

/**
 * The average colour of the opaque pixels of [drawable], or null when it has none.
 */
@ColorInt
fun getActualImagePrimaryColor(drawable: Drawable): Int? {
    val size = 16
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val bounds = drawable.copyBounds()
    drawable.setBounds(0, 0, size, size)
    drawable.draw(Canvas(bitmap))
    drawable.bounds = bounds
    var red = 0L
    var green = 0L
    var blue = 0L
    var count = 0
    for (x in 0 until size) for (y in 0 until size) {
        val pixel = bitmap.getPixel(x, y)
        if (Color.alpha(pixel) == 255) {
            red += Color.red(pixel); green += Color.green(pixel); blue += Color.blue(pixel); count++
        }
    }
    bitmap.recycle()
    return if (count == 0) null else Color.rgb((red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
}

// ---------------- Drawables and dimensions ----------------

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = AppCompatResources.getDrawable(this, drawableRes)

fun getDrawableFromRes(context: Context, @DrawableRes drawableRes: Int): Drawable? = context.getDrawableCompat(drawableRes)

fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = context.getDrawableCompat(drawableRes)

/**
 * A copy of the drawable [drawableRes] tinted with [color].
 */
fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable? =
    context.getDrawableCompat(drawableRes)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, color) }
    }

fun Context.getDimenPx(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

// ---------------- Text ----------------

/**
 * The text read as HTML (bold, italic, links...), as the string resources write their styling.
 */
fun String.formatText(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun Context.showLongSnack(message: CharSequence) {
    val root = (this as? Activity)?.findViewById<View>(android.R.id.content)
    if (root != null) Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()
    else Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun TextView.clearTextView() {
    text = ""
}

fun TextView.applyFilter(filter: InputFilter) {
    filters = filters + filter
}

fun EditText.textValue(): String = text.toString()

fun EditText.initInput() {
    text?.clear()
}

/**
 * Shows the typed amount with its thousands grouped by a space ("12 500"); [amountText] gives the
 * digits back without the spaces.
 */
fun EditText.applyAmountFormat() {
    addTextChangedListener(object : TextWatcher {
        private var editing = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            if (editing) return
            val formatted = groupThousands(s.filter { it.isDigit() }.toString())
            if (formatted != s.toString()) {
                editing = true
                s.replace(0, s.length, formatted)
                editing = false
            }
        }
    })
}

fun EditText.amountText(): String = text.filter { it.isDigit() }.toString()

internal fun groupThousands(digits: String): String =
    digits.reversed().chunked(3).joinToString(" ").reversed()

// ---------------- Input layouts ----------------

/**
 * The error shown under the field goes away as soon as the user types again.
 */
fun TextInputLayout.setupInput() {
    editText?.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            error = null
        }
    })
}

fun TextInputLayout.initInputLayout() = setupInput()

fun TextInputLayout.setupErrorBehavior() = setupInput()

fun TextInputLayout.resetLayoutState() {
    error = null
    isErrorEnabled = false
}

fun TextInputLayout.clearMobileErrorState() = resetLayoutState()

fun TextInputLayout.setClearAction() {
    endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
}

/**
 * A clear icon at the end of the field that runs [onClear] with the field's text box.
 */
fun TextInputLayout.setClearAction(onClear: (android.widget.EditText?) -> Unit) {
    endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
    setEndIconOnClickListener { onClear(editText) }
}

// ---------------- Choices ----------------

/**
 * Position of the checked button among the group's children, -1 when none is checked.
 */
fun RadioGroup.checkedIndex(): Int = indexOfChild(findViewById(checkedRadioButtonId))

fun RadioGroup.reset() {
    setOnCheckedChangeListener(null)
    clearCheck()
    removeAllViews()
}

fun RadioGroup.clearChoices() = reset()

/**
 * Fills the group with one button per label, checks the one at [selectedIndex] and hands the
 * position of a button to [onClick] once each time the user checks another one.
 */
fun RadioGroup.bindRadioButtons(labels: List<String>, selectedIndex: Int?, onClick: (Int) -> Unit) {
    reset()
    labels.forEachIndexed { index, label ->
        val button = AppCompatRadioButton(context).apply {
            id = View.generateViewId()
            text = label
        }
        addView(button)
        if (index == selectedIndex) check(button.id)
    }
    var lastIndex = selectedIndex
    setOnCheckedChangeListener { group, _ ->
        val index = (group as RadioGroup).checkedIndex()
        if (index >= 0 && index != lastIndex) {
            lastIndex = index
            onClick(index)
        }
    }
}

@JvmName("bindRadioButtonsOf")
fun bindRadioButtons(radioGroup: RadioGroup, labels: List<String>, selectedIndex: Int?, onClick: (Int) -> Unit) =
    radioGroup.bindRadioButtons(labels, selectedIndex, onClick)

/**
 * Fills this container with one radio button per choice and hands the chosen label to [onChoice].
 */
fun ViewGroup.setupChoices(choices: List<String>, onChoice: (String) -> Unit) {
    removeAllViews()
    val group = this as? RadioGroup ?: RadioGroup(context).also { addView(it) }
    choices.forEach { choice ->
        group.addView(AppCompatRadioButton(context).apply {
            id = View.generateViewId()
            text = choice
            setOnClickListener { onChoice(choice) }
        })
    }
}

// ---------------- Animations ----------------

private const val FADE_DURATION = 300L

/**
 * Shows the view and fades it in from transparent; the animation is returned so the caller can
 * chain on its end.
 */
fun View.fadeIn(duration: Long = FADE_DURATION): ViewPropertyAnimator {
    alpha = 0f
    visibility = View.VISIBLE
    return animate().alpha(1f).setDuration(duration).also { it.start() }
}

/**
 * Fades the view out, then hides it.
 */
fun View.fadeOut(duration: Long = FADE_DURATION): ViewPropertyAnimator =
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }.also { it.start() }

fun View.fadeInAnimator(): Animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)

/**
 * Moves the view by [distance] pixels vertically from where it stands.
 */
fun View.translateYAnimator(distance: Int): Animator =
    ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY, translationY + distance)

fun animateAlpha(view: View, duration: Long) {
    view.alpha = 0f
    view.animate().alpha(1f).setDuration(duration).start()
}

// ---------------- Files ----------------

/**
 * The first page of the PDF at this uri, rendered at its size in points, or null when it cannot be
 * read.
 */
fun Uri.loadPdfBitmap(context: Context): Bitmap? = try {
    context.contentResolver.openFileDescriptor(this, "r")?.use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            if (renderer.pageCount == 0) return@use null
            renderer.openPage(0).use { page ->
                Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                    it.eraseColor(Color.WHITE)
                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }
    }
} catch (e: Exception) {
    null
}
