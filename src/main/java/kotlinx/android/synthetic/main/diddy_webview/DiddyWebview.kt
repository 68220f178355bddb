// Accessors that the kotlin-android-extensions plugin generated from res/layout/diddy_webview.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.diddy_webview

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R

val Activity.titleBar: TextView get() = findViewById(R.id.titleBar)
val Fragment.titleBar: TextView get() = requireView().findViewById(R.id.titleBar)
val Dialog.titleBar: TextView get() = findViewById(R.id.titleBar)
val Activity.webView1: WebView get() = findViewById(R.id.webView1)
val Fragment.webView1: WebView get() = requireView().findViewById(R.id.webView1)
val Dialog.webView1: WebView get() = findViewById(R.id.webView1)
