package unnamed

import android.app.Activity
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import com.google.android.material.textfield.TextInputLayout
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/*
 * The view helpers that the forgotten identifier and code screens call.
 */

/** Shows the field's end icon while [condition] holds. */
fun TextInputLayout.showEndIconWhen(condition: () -> Boolean) {
    isEndIconVisible = condition()
}

fun TextInputLayout.showEndIconIf(condition: () -> Boolean) = showEndIconWhen(condition)

/** Gives the field the end icon [icon]. */
fun TextInputLayout.setCustomEndIcon(@DrawableRes icon: Int) {
    endIconMode = TextInputLayout.END_ICON_CUSTOM
    setEndIconDrawable(icon)
}

/** Half a second during which a second click of the same view is ignored. */
private const val DEBOUNCE_MILLIS = 500L

fun View.setDebouncedOnClickListener(listener: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last.let { it == null || now - it >= DEBOUNCE_MILLIS }) {
            last = now
            listener(it)
        }
    }
}

/** Covers [activity]'s content with a loader that catches the touches. */
fun showLoadingOverlay(activity: Activity) {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    if (content.findViewById<View>(R.id.loading_overlay) != null) return
    content.addView(FrameLayout(activity).apply {
        id = R.id.loading_overlay
        isClickable = true
        setBackgroundColor(0x66000000)
        addView(ProgressBar(activity), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

fun hideLoadingOverlay(activity: Activity) {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    content.findViewById<View>(R.id.loading_overlay)?.let { content.removeView(it) }
}

/** The day of a date picker's selection (UTC milliseconds). */
fun millisToLocalDate(millis: Long): LocalDate = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()

/** The transition of a screen that closes. */
fun Activity.overrideCloseTransition() = overridePendingTransition(0, android.R.anim.fade_out)

/** The transition of a screen that leaves its flow. */
fun Activity.overrideExitTransition() = overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

/** The digits of the code keypad, in a new order each time. */
fun virtualKeyboardKeys(): List<String> = (0..9).map { it.toString() }.shuffled()

/** Fills the keypad with one key for each of [badges], on [drawableResourceId]; a key gives its digit to [onDrawableClicked]. */
fun GridLayout.setupVirtualKeyboard(badges: List<String>, @DrawableRes drawableResourceId: Int, onDrawableClicked: (String) -> Unit) {
    removeAllViews()
    badges.forEach { key ->
        addView(Button(context).apply {
            text = key
            setBackgroundResource(drawableResourceId)
            setOnClickListener { onDrawableClicked(key) }
        })
    }
}
