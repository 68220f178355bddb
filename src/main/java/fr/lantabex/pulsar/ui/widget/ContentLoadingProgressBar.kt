package fr.lantabex.pulsar.ui.widget

import androidx.annotation.StringRes

import android.content.Context
import android.util.AttributeSet

/**
 * The loading, success and error state shown in place of a content (see [LoadingFeedbackView]).
 */
class ContentLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingFeedbackView(context, attrs, defStyleAttr) {

    /** Shows the success [title] and [body], then runs [onShown]. */
    fun showSuccessState(@StringRes title: Int, @StringRes body: Int, onShown: () -> Unit = {}) {
        showMessage(context.getString(title), context.getString(body))
        onShown()
    }

    /** Shows the error [title] and [body], then runs [onShown]. */
    fun showErrorState(@StringRes title: Int, @StringRes body: Int, onShown: () -> Unit = {}) {
        showMessage(context.getString(title), context.getString(body))
        onShown()
    }

    /** Shows the success [text], then runs [onShown]. */
    fun showSuccess(@StringRes text: Int, onShown: () -> Unit) = showSuccess(context.getString(text), onShown)

    /** Hides the strip at once. */
    fun hideImmediately() = hide()

    /** Shows the loader. */
    fun start() = show()

    /** Hides the loader, then runs [onHidden]. */
    fun stopAndHide(onHidden: () -> Unit = {}) = hide(onHidden)
}
