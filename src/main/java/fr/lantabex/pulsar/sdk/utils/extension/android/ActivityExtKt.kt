package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// ---------------- Closing ----------------

fun Activity.closeActivity() = finish()

fun Activity.finishScreen() = finish()

/**
 * Ends the screen with [resultCode].
 */
fun Activity.finishWithResult(resultCode: Int = Activity.RESULT_OK) {
    setResult(resultCode)
    finish()
}

/**
 * Ends the screen with RESULT_OK when [isResultOK], RESULT_CANCELED otherwise.
 */
fun Activity.finishWithResult(isResultOK: Boolean) =
    finishWithResult(if (isResultOK) Activity.RESULT_OK else Activity.RESULT_CANCELED)

// ---------------- Starting screens ----------------

/**
 * Starts [intent], for a result under [requestCode] when it is not negative.
 */
fun Activity.launchActivity(intent: Intent, requestCode: Int = -1, options: Bundle? = null) {
    if (requestCode >= 0) startActivityForResult(intent, requestCode, options) else startActivity(intent, options)
}

fun Activity.startActivity(intent: Intent, requestCode: Int, options: Bundle?) = launchActivity(intent, requestCode, options)

fun Activity.startActivityWithFlags(intent: Intent, flags: Int, options: Bundle?) =
    startActivity(intent.addFlags(flags), options)

fun launchActivityForResult(intent: Intent, launcher: ActivityResultLauncher<Intent>) = launcher.launch(intent)

// ---------------- Intent extras ----------------

/**
 * The intent extra [key], read on first use, or [default] when it is absent or of another type.
 */
inline fun <reified T> Activity.lazyExtra(key: String, default: T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get(key) as? T ?: default }

inline fun <reified T> Activity.param(key: String, default: T): Lazy<T> = lazyExtra(key, default)

// ---------------- Keyboard ----------------

/**
 * Hides the soft keyboard of the focused view.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.dismissKeyboard() = hideKeyboard()

fun Activity.hideSoftKeyboard() = hideKeyboard()

fun Activity.hideSoftwareKeyboard() = hideKeyboard()

fun Activity.showKeyboard() {
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
    }
}

// ---------------- Window ----------------

/**
 * Height of the status bar, in pixels.
 */
fun Activity.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) return resources.getDimensionPixelSize(resourceId)
    return Rect().also { window.decorView.getWindowVisibleDisplayFrame(it) }.top
}

val Activity.statusBarHeight: Int
    @JvmName("statusBarHeightOf") get() = getStatusBarHeight()

// ---------------- Fragments ----------------

/**
 * The animations of a fragment change: the entering and leaving fragment's, and those of the way
 * back (null for none).
 */
data class FragmentAnimationTransaction(
    @AnimatorRes @AnimRes val enter: Int?,
    @AnimatorRes @AnimRes val exit: Int?,
    @AnimatorRes @AnimRes val enterPrevious: Int? = null,
    @AnimatorRes @AnimRes val exitNext: Int? = null
)

/**
 * Puts [fragment] in [containerId] in place of the one there, with [animation]; with
 * [addToBackStack] the back button brings the previous one back.
 */
fun FragmentActivity.replaceFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    animation: FragmentAnimationTransaction? = null,
    addToBackStack: Boolean = false
) {
    supportFragmentManager.beginTransaction().apply {
        animation?.let {
            setCustomAnimations(it.enter ?: 0, it.exit ?: 0, it.enterPrevious ?: 0, it.exitNext ?: 0)
        }
        replace(containerId, fragment)
        if (addToBackStack) addToBackStack(null)
    }.commit()
}

fun FragmentActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment, @AnimRes enter: Int, @AnimRes exit: Int) =
    replaceFragment(containerId, fragment, FragmentAnimationTransaction(enter, exit))

fun FragmentActivity.displayFragment(@IdRes containerId: Int, fragment: Fragment, @AnimRes enter: Int, @AnimRes exit: Int) =
    replaceFragment(containerId, fragment, FragmentAnimationTransaction(enter, exit))

fun FragmentActivity.displayFragment(@IdRes containerId: Int, fragment: Fragment) = replaceFragment(containerId, fragment)

fun FragmentActivity.showFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) =
    replaceFragment(containerId, fragment, null, addToBackStack)

fun FragmentActivity.switchFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) =
    replaceFragment(containerId, fragment, null, addToBackStack)

fun FragmentActivity.setFragment(@IdRes containerId: Int, fragment: Fragment) = replaceFragment(containerId, fragment)

fun FragmentActivity.replace(@IdRes containerViewId: Int, fragment: Fragment) = replaceFragment(containerViewId, fragment)

/**
 * Adds [fragment] to [containerId] on top of what is there.
 */
fun FragmentActivity.addFragment(@IdRes containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
}

/** Puts [fragment] in [containerId] of this fragment's own view, in place of the one there. */
fun Fragment.replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
    childFragmentManager.beginTransaction().replace(containerId, fragment).commit()
}
