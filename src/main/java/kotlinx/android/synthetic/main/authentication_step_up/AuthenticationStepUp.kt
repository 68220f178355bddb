// Accessors that the kotlin-android-extensions plugin generated from res/layout/authentication_step_up.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.authentication_step_up

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

val Activity.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
val Fragment.loader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.loader)
val Dialog.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
val Activity.authenticationStepUpWebView: WebView get() = findViewById(R.id.authenticationStepUpWebView)
val Fragment.authenticationStepUpWebView: WebView get() = requireView().findViewById(R.id.authenticationStepUpWebView)
val Dialog.authenticationStepUpWebView: WebView get() = findViewById(R.id.authenticationStepUpWebView)
