/*
 * Hosts a GenericWebViewFragment configured from one bundle extra of the launching intent, which
 * carries a WebViewConfig, an authenticated flag and POST parameters. initView sets the layout and
 * shows the toolbar unless the config hides it. It then builds the fragment through the
 * overridable createFragment and keeps a reference to it so back presses reach it first. In-app
 * automation is paused while the activity is started. Success finishes with RESULT_OK, and
 * navigating up sets RESULT_CANCELED.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.urbanairship.automation.InAppAutomation
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orTrue

@StabilityInferred(parameters = 0)
open class GenericWebViewActivity :
    AbstractActivity(),
    GenericWebViewCallbackContract {

    private var webViewFragment: GenericWebViewFragment? = null

    /**
     * Evaluated once, so the menu appears only if a config exists and its type enables the menu
     * when the property is first read.
     */
    override val menuResId: Int? by lazy {
        R.menu.menu_web_view.let { menuRes ->
            menuRes.takeIf { getWebViewConfig()?.webViewType?.isMenuEnabled.orFalse() }
        }
    }

    /**
     * Defaults to true when the intent, the bundle or the key is missing.
     */
    override val isAuthenticated: Boolean
        get() = intent
            ?.getBundleExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY")
            ?.getBoolean("WEB_VIEW_CONFIG_AUTHENTICATED", true).orTrue()

    override fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressedCustom() {
        // The fragment handles back first; default handling runs when it is null or returns false.
        if (webViewFragment?.onBackPressed() != true) {
            super.onBackPressedCustom()
        }
    }

    override fun handleNavigateUp(): Boolean {
        setResult(Activity.RESULT_CANCELED)
        return super.handleNavigateUp()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_generic_web_view)

        setupToolbar(getWebViewConfig()?.webViewType?.isToolbarVisible.orTrue(), true)
        val fragment = createFragment(getWebViewConfig(), getPostParams())
        webViewFragment = fragment
        replaceFragment(R.id.fragment_container, fragment)
    }

    override fun onError(error: Throwable) = handleError(error)

    override fun onStart() {
        // Paused before super.onStart and resumed in onStop, so automation stays paused for
        // exactly the started span.
        InAppAutomation.shared().setPaused(true)
        super.onStart()
    }

    override fun onStop() {
        InAppAutomation.shared().setPaused(false)
        super.onStop()
    }

    protected open fun getWebViewConfig(): WebViewConfig? =
        intent
            ?.getBundleExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY")
            ?.let {
                // API 33 and later use the typed lookup; older versions use the deprecated untyped
                // one with a safe cast, which yields null for a value of another type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(
                        "WEB_VIEW_CONFIG_PARCELABLE_KEY",
                        WebViewConfig::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>("WEB_VIEW_CONFIG_PARCELABLE_KEY") as? WebViewConfig
                }
            }

    protected fun getPostParams(): String? =
        intent
            ?.getBundleExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY")
            ?.getString("WEB_VIEW_POST_PARAMS_KEY")

    /**
     * Creates a [GenericWebViewFragment] with which launching it
     * @param webViewConfig The [WebViewConfig] object allowing to configure the fragment
     * @param postParams The params to pass to the url
     */
    open fun createFragment(webViewConfig: WebViewConfig?, postParams: String?): GenericWebViewFragment =
        GenericWebViewFragment.newInstance(webViewConfig, postParams)

    /**
     * Lets subclasses that build the fragment another way register it, so back presses still reach
     * it.
     */
    protected fun setWebViewFragment(webViewFragment: GenericWebViewFragment?) {
        this.webViewFragment = webViewFragment
    }
}
