package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A strip that tells the user where a task stands: a progress bar with a message while it runs,
 * then a success or error message (the error with a retry button when a retry is given), or
 * nothing once hidden.
 */
abstract class LoadingFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { isIndeterminate = true }
    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val description = TextView(context).apply { gravity = Gravity.CENTER }
    private val action = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(message)
        addView(description)
        addView(action)
        visibility = GONE
    }

    /**
     * The message shown, or null when none is.
     */
    val messageText: CharSequence? get() = message.text?.takeIf { message.visibility == VISIBLE }

    val isLoading: Boolean get() = visibility == VISIBLE && progress.visibility == VISIBLE

    private val afterLoading = mutableListOf<() -> Unit>()

    /**
     * Runs [action] once the strip has stopped loading: at once when it is not loading.
     */
    fun runAfterLoading(action: () -> Unit) {
        if (isLoading) afterLoading += action else action()
    }

    private fun runAfterLoadingActions() {
        if (isLoading) return
        val actions = afterLoading.toList()
        afterLoading.clear()
        actions.forEach { it() }
    }

    private fun display(text: CharSequence?, loading: Boolean, details: CharSequence? = null, actionLabel: CharSequence? = null, onAction: (() -> Unit)? = null) {
        visibility = VISIBLE
        progress.visibility = if (loading) VISIBLE else GONE
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        description.text = details
        description.visibility = if (details.isNullOrEmpty()) GONE else VISIBLE
        action.text = actionLabel
        action.visibility = if (onAction != null) VISIBLE else GONE
        action.setOnClickListener(onAction?.let { callback -> View.OnClickListener { callback() } })
        runAfterLoadingActions()
    }

    // ---------------- Loading ----------------

    fun show(text: CharSequence? = null) = display(text, loading = true)

    fun show(@StringRes text: Int) = show(context.getString(text))

    fun setLoadingMessage(@StringRes text: Int) = show(text)

    fun showLoading(text: CharSequence? = null) = show(text)

    fun showLoading(@StringRes text: Int) = show(text)

    fun startLoading(text: CharSequence? = null) = show(text)

    fun startLoading(@StringRes text: Int) = show(text)

    fun showWithText(text: CharSequence?) = show(text)

    fun showWithTextRes(@StringRes text: Int) = show(text)

    /**
     * Determinate progress, out of [max].
     */
    fun setMax(max: Int) {
        progress.isIndeterminate = false
        progress.max = max
    }

    fun setProgress(value: Int) {
        progress.progress = value
    }

    fun setProgressColors(progressColor: Int, backgroundColor: Int) {
        progress.progressTintList = android.content.res.ColorStateList.valueOf(progressColor)
        progress.progressBackgroundTintList = android.content.res.ColorStateList.valueOf(backgroundColor)
    }

    // ---------------- End of loading ----------------

    /**
     * Hides the strip, then runs [onHidden].
     */
    fun hide(onHidden: () -> Unit = {}) {
        visibility = GONE
        runAfterLoadingActions()
        onHidden()
    }

    fun hideLoading(onHidden: () -> Unit = {}) = hide(onHidden)

    fun stopLoading(onHidden: () -> Unit = {}) = hide(onHidden)

    fun finishLoading(onHidden: () -> Unit = {}) = hide(onHidden)

    /**
     * Shows [text] as a success, then runs [onShown].
     */
    fun showSuccess(text: CharSequence? = null, onShown: () -> Unit = {}) {
        display(text, loading = false)
        onShown()
    }

    fun finishWithSuccess(text: CharSequence? = null, onShown: () -> Unit = {}) = showSuccess(text, onShown)

    fun showSuccessToast(@StringRes text: Int) = showSuccess(context.getString(text))

    /** The success state without text, then runs [onEnd]. */
    fun showSuccessAnimation(onEnd: () -> Unit) = showSuccess(null, onEnd)

    /** A success with [details] under its text, then runs [onShown]. */
    fun finishWithSuccess(text: CharSequence?, details: CharSequence?, onShown: () -> Unit) {
        display(text, loading = false, details = details)
        onShown()
    }

    /**
     * Shows [text] as an error; with [retry], a button runs it.
     */
    fun showError(text: CharSequence?, retry: (() -> Unit)? = null) =
        display(text, loading = false, actionLabel = context.getString(fr.lantabex.pulsar.ui.R.string.pulsar_ui_retry), onAction = retry)

    fun showError(@StringRes text: Int) = showError(context.getString(text))

    fun showErrorToast(@StringRes text: Int) = showError(text)

    fun showErrorText(text: CharSequence?) = showError(text)

    /** Shows [text] as an error with a button labelled [action] that runs [onAction]. */
    fun showErrorWithAction(@StringRes text: Int, @StringRes action: Int, onAction: () -> Unit) =
        display(context.getString(text), loading = false, actionLabel = context.getString(action), onAction = onAction)

    fun showRetryableError(text: CharSequence?, retry: () -> Unit) = showError(text, retry)

    fun showErrorWithAction(@StringRes text: Int, action: () -> Unit) = showError(context.getString(text), action)

    fun finishWithError(text: CharSequence?, retry: (() -> Unit)? = null) = showError(text, retry)

    /** An error with [details] under its text, then runs [onShown]. */
    fun finishWithError(text: CharSequence?, details: CharSequence?, onShown: () -> Unit) {
        display(text, loading = false, details = details)
        onShown()
    }

    fun showMessage(text: CharSequence?, details: CharSequence? = null) = display(text, loading = false, details = details)

    fun showToast(@StringRes text: Int) = showMessage(context.getString(text))

    fun showMessage(@StringRes text: Int) = showMessage(context.getString(text))
}
