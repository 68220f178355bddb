/*
 * Shows the SMS withdrawal EULA page in a WebView. initView sets the layout, sets up the toolbar
 * and asks the injected presenter to load. The presenter then calls back showLoading and
 * prepareWebView with the final URL. prepareWebView resets and configures the WebView and
 * registers loadVerifyPage with a callback that hides the loader. It then posts the real load, so
 * the load runs only after that setup has finished on the main thread.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eula

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.sdkred.utils.loadVerifyPage
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalEulaActivityBinding
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

internal open class SmsWithdrawalEulaActivity : MvpActivityRed<SmsWithdrawalEulaContract.View, SmsWithdrawalEulaContract.Presenter>(),
    SmsWithdrawalEulaContract.View {
    override val presenter: SmsWithdrawalEulaContract.Presenter by inject()
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be read from the main
     * thread, which is where every use in this class runs.
     */
    open val binding: SmsWithdrawalEulaActivityBinding by lazy(LazyThreadSafetyMode.NONE) { SmsWithdrawalEulaActivityBinding.inflate(layoutInflater) }
    override val menuId: Int = R.menu.sms_withdrawal_eula

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()
        presenter.loadEula()
    }

    /**
     * preparedUrl may already be a PDF viewer URL, because the presenter wraps PDF links before it
     * calls this method.
     */
    override fun prepareWebView(preparedUrl: String) {
        // The cache is cleared on every call, so the page is fetched again rather than served from
        // an earlier copy.
        binding.webView.clearCache(true)
        configureWebViewSettings(binding.webView.settings)

        // The hideLoading callback is registered before the posted loadUrl below, so it is in
        // place by the time the page starts loading.
        binding.webView.loadVerifyPage(activity = this, url = preparedUrl) { hideLoading() }

        binding.webView.post { loadPreparedUrl(binding.webView, preparedUrl) }
    }

    override fun showLoading() {
        binding.loader.show(getString(R.string.sms_withdrawal_eula_loading))
    }

    open fun hideLoading() {
        binding.loader.hide()
    }

    private fun configureWebViewSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
    }

    private fun loadPreparedUrl(webView: WebView, preparedUrl: String) {
        InstrumentationCallbacks.d(webView)
        webView.loadUrl(preparedUrl)
    }
}
