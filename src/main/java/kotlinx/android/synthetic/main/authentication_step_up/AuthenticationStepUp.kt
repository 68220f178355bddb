package kotlinx.android.synthetic.main.authentication_step_up

import android.app.Activity
import android.webkit.WebView
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

/**
 * The views of the authentication_step_up layout, as the synthetic accessors gave them.
 */
val Activity.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)

val Activity.authenticationStepUpWebView: WebView get() = findViewById(R.id.authenticationStepUpWebView)
