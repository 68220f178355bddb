package fr.lantabex.pulsar.login.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * A screen of the login module that tells one thing: a title, a message and, when [actionLabel]
 * is set, a button that does [onAction].
 */
abstract class InfoScreen : AbstractActivity() {

    override val layoutId: Int = R.layout.login_info_activity

    @get:StringRes
    abstract val titleRes: Int

    @get:StringRes
    abstract val messageRes: Int

    @get:StringRes
    open val actionLabel: Int? = null

    open fun onAction() = Unit

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        findViewById<TextView>(R.id.loginInfoTitle).setText(titleRes)
        findViewById<TextView>(R.id.loginInfoMessage).setText(messageRes)
        findViewById<Button>(R.id.loginInfoAction).apply {
            val label = actionLabel
            if (label == null) {
                visibility = View.GONE
            } else {
                setText(label)
                setOnClickListener { onAction() }
            }
        }
    }

    /** Opens the phone's dialer on [number]. */
    protected fun dial(@StringRes number: Int) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(number))))
    }
}
