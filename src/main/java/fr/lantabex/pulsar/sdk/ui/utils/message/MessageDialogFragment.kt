package fr.lantabex.pulsar.sdk.ui.utils.message

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.widget.AppCompatButton

/**
 * A full-width message: an optional screen title, an illustration, a title, a text, a footer and
 * one or two buttons. Without a positive action, the positive button only closes the message.
 *
 * The texts and actions live in the instance; a message recreated by the system after its
 * activity was destroyed has lost them, so it closes itself.
 */
class MessageDialogFragment : AppCompatDialogFragment() {

    private var configured = false
    private var screenTitle: CharSequence? = null
    private var title: CharSequence? = null
    @StringRes private var titleRes: Int? = null
    private var message: CharSequence? = null
    private var footer: CharSequence? = null
    @DrawableRes private var illustration: Int? = null
    private var positiveLabel: CharSequence? = null
    private var positiveAction: AppCompatDialogFragment.() -> Unit = { dismiss() }
    private var negativeLabel: CharSequence? = null
    private var negativeAction: (AppCompatDialogFragment.() -> Unit)? = null

    fun setScreenTitle(text: CharSequence?) = apply { screenTitle = text }
    fun setTitle(text: CharSequence?) = apply { title = text }
    fun setTitle(@StringRes text: Int) = apply { titleRes = text }
    fun setMessage(text: CharSequence?) = apply { message = text }
    fun setFooter(text: CharSequence?) = apply { footer = text }
    fun setIllustration(@DrawableRes drawable: Int?) = apply { illustration = drawable }

    fun setPositiveButton(label: CharSequence?, action: AppCompatDialogFragment.() -> Unit) = apply {
        positiveLabel = label
        positiveAction = action
    }

    fun setOnPositiveClick(action: AppCompatDialogFragment.() -> Unit) = apply { positiveAction = action }

    fun setNegativeButton(label: CharSequence?, action: AppCompatDialogFragment.() -> Unit) = apply {
        negativeLabel = label
        negativeAction = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        if (!configured) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (24 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        fun text(value: CharSequence?, size: Float, bold: Boolean = false) = value?.let {
            content.addView(TextView(context).apply {
                text = it
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                if (bold) setTypeface(typeface, Typeface.BOLD)
                setPadding(0, padding / 3, 0, 0)
            })
        }
        text(screenTitle, 14f)
        illustration?.let { content.addView(ImageView(context).apply { setImageResource(it) }) }
        text(title ?: titleRes?.let(::getString), 20f, bold = true)
        text(message, 16f)
        text(footer, 12f)
        content.addView(AppCompatButton(context).apply {
            text = positiveLabel ?: getString(android.R.string.ok)
            setOnClickListener { positiveAction() }
        })
        negativeAction?.let { action ->
            content.addView(AppCompatButton(context, null, androidx.appcompat.R.attr.borderlessButtonStyle).apply {
                text = negativeLabel ?: getString(android.R.string.cancel)
                setOnClickListener { action() }
            })
        }
        return content
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val TAG = "MessageDialogFragment"

        /**
         * Configures a message with [configure], then shows it over [activity].
         */
        fun show(activity: FragmentActivity, configure: MessageDialogFragment.() -> Unit): MessageDialogFragment =
            MessageDialogFragment().apply {
                configure()
                configured = true
                show(activity.supportFragmentManager, TAG)
            }
    }
}
