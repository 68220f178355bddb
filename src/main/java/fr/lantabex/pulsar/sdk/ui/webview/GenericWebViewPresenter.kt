/*
 * Drives a web view screen and relays its bridge events to the view. A load first writes consent,
 * single sign-on and Tealium cookies, then reads the SecurPass inband status, terminal id and
 * visitor id. It then asks the view to load the URL with added query parameters, or a local file,
 * or to show an error. The remaining overrides pass file, permission, geolocation, deep link and
 * notification events to the view or its callbacks. Shared state is the `active` flag that `stop`
 * clears, the base URL and native flag saved after a remote load, and one pending file chooser
 * callback.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import fr.lantabex.pulsar.comm.bapi.cookie.CookieContract
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.sso.CookieSingleSignOnManager
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.authentication.securpass.log.securPassLog
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.datasource.cookieconsent.CookieConsentManager
import fr.lantabex.pulsar.sdk.datasource.trusteddevice.TerminalIdProvider
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.WebviewMalformedException
import fr.lantabex.pulsar.sdk.ui.WebviewTokenException
import fr.lantabex.pulsar.sdk.ui.WebviewWrongUsageException
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.asBoolean
import fr.lantabex.pulsar.sdk.utils.notification.NotificationProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.url.UrlParser

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import timber.log.Timber

/**
 * Open so subclasses can extend it; `now` supplies the clock used for cookie expiry dates.
 */
internal open class GenericWebViewPresenter(
    scheduler: SchedulerProvider,
    private val sessionManager: SessionManager,
    private val securPassRepository: SecurPassRepository,
    private val terminalIdProvider: TerminalIdProvider,
    private val pulsarConf: PulsarConfiguration,
    private val tagManager: TagManager,
    private val consentManager: CookieConsentManager,
    private val cookieManager: CookieContract,
    private val singleSignOnManager: CookieSingleSignOnManager,
    private val urlParser: UrlParser,
    private val notificationProvider: NotificationProvider,
    private val now: () -> OffsetDateTime
) : AbstractPresenter<GenericWebViewContract.View>(scheduler), GenericWebViewContract.Presenter {

    // region [fields]
    private var active: Boolean = true
    /**
     * Stays empty until a remote URL loads, so permission replies sent before that carry an empty
     * base URL; local file loads never update it.
     */
    private var baseUrl: String = ""
    /**
     * Held between `showFileChooser` and `onFileChosen` or `onBackPressed`, and nulled after each
     * answer so the same callback is never invoked twice.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var isNativeView: Boolean = false
    // endregion

    // region [override GenericWebViewContract.Presenter]
    override fun onBridgeMessage(name: String, data: String) {
        view().saveFile(name, data)
    }

    /**
     * Cookies are written before the asynchronous subscription starts, so they are already set
     * when the view loads the URL.
     */
    override fun loadWebView(webViewConfig: WebViewConfig, postParams: String?) {
        view().showLoading()
        applyCookies(webViewConfig.url)
        subscribeWebView(webViewConfig.url, webViewConfig.type, webViewConfig, postParams)
    }

    override fun onStoragePermissionResult(isGranted: Boolean) {
        // Returns the storage permission result to the page by running a JavaScript function in
        // the current document.
        view().loadUrl("javascript:setCameraAndReadFilePermission($isGranted)", "", false)
    }

    override fun openExternalUrl(url: String) {
        view().openUrl(url)
    }

    override fun reportError(error: Exception) {
        view().showError(error)
    }

    override fun dispatchEvent(name: String, type: String, data: String) {
        view().saveFileWithType(name, type, data)
    }

    override fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        // Stored before branching, so a later choice or back press can answer it even when capture
        // triggers a page reload.
        fileChooserCallback = filePathCallback
        val withCaptureEnabled = fileChooserParams?.isCaptureEnabled.asBoolean()
        Timber.d("WV - On show file chooser with capture enable : $withCaptureEnabled")
        if (withCaptureEnabled) view().reloadPage()
        else view().setAcceptedMimeTypes(fileChooserParams?.acceptTypes)
    }

    override fun showGeolocationPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        view().showGeolocationPrompt(origin, callback)
    }

    override fun onWebPermissionResult(id: Int, isGranted: Boolean) {
        Timber.d("WV - onPermissionsGranted $isGranted with id = $id")
        val lastBaseUrl: String = baseUrl
        val isNative: Boolean = isNativeView
        // Answers the page through the bridge, reusing the base URL and native flag saved by the
        // last successful remote load.
        view().loadUrl("javascript:BridgeHandler.setPermissions($id, $isGranted)", lastBaseUrl, isNative)
    }

    override fun saveFile(data: String, mimeType: String?, extension: String?) {
        // The random UUID in the temporary name keeps repeated shares from colliding.
        view().shareFile("tmp_${UUID.randomUUID()}.$extension", data, mimeType)
    }

    override fun openDeepLink(deepLink: String) {
        view().openDeepLink(deepLink)
    }

    override fun onGeolocationPermissionResult(
        origin: String?, callback: GeolocationPermissions.Callback?, isGranted: Boolean
    ) {
        // The third argument, retain, is false, so WebView does not remember the answer and the
        // origin is asked again next time.
        callback?.invoke(origin, isGranted, false)
    }

    override fun close() {
        view().finish()
    }

    override fun disconnect() {
        // Logout errors are turned into completion, so the user parameters screen is shown whether
        // or not logout succeeded.
        subscribeCompletable(
            sessionManager.logOut().onErrorComplete(),
            onComplete = { view().showUserParameters(pulsarConf.user) }
        )
    }

    override fun onSecurPassRequest(requestID: String, fallbackAvailable: Boolean) {
        view().onRequestFallbackResult(requestID, fallbackAvailable)
    }

    override fun requestPermissions(id: Int, permissions: List<String>) {
        Timber.d("WV - Webview asked for permissions : $permissions")
        // Each string is matched against a permission's `value()`; a single unknown entry throws
        // and aborts the whole request, so nothing is shown.
        view().showWebPermissions(id, permissions.map {
            when (it) {
                WebPermission.FILES.value() -> WebPermission.FILES
                WebPermission.CAMERA.value() -> WebPermission.CAMERA
                WebPermission.CONTACT.value() -> WebPermission.CONTACT
                WebPermission.GEOLOCATION.value() -> WebPermission.GEOLOCATION
                else -> throw IllegalStateException("unsuported permission")
            }
        })
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // After `stop` clears `active`, visibility changes no longer touch the loader or error
        // page.
        if (active) {
            if (visible) view().hideLoading() else view().showErrorPage()
        }
    }

    override fun onStartSecurPass(requestID: String, fallbackAvailable: Boolean) {
        // Only an INBAND status reaches `onRequestResult`; any other status or a failed lookup
        // shows the error page.
        subscribe(
            securPassRepository.inbandStatus,
            onSuccess = {
                if (it == SecurPassInbandStatus.INBAND) {
                    view().onRequestResult(requestID, fallbackAvailable)
                } else {
                    view().showErrorPage()
                }
            },
            onError = {
                Timber.i(it, securPassLog("isInband error generic Webview"))
                view().showErrorPage()
            },
        )
    }

    override fun postNotification(name: String) {
        notificationProvider.post(name)
    }

    override fun onBackPressed() {
        // Passing null tells WebView the selection was cancelled.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
    }

    override fun onFileChosen(result: Array<Uri>) {
        fileChooserCallback?.onReceiveValue(result)
        fileChooserCallback = null
    }

    override fun refresh() {
        view().hideActionBar()
    }

    override fun stop() {
        // The base stop runs before `active` is cleared, and later visibility and loader calls
        // check that flag.
        super<AbstractPresenter>.stop()
        active = false
    }
    // endregion

    // region [mechanism]
    private fun buildWebViewUrl(
        url: String,
        securPassInbandStatus: SecurPassInbandStatus,
        terminalId: String,
        visitorId: String?
    ): String = appendWebViewParams(url, visitorId, securPassInbandStatus, terminalId)

    private fun appendWebViewParams(
        url: String,
        visitorId: String?,
        securPassInbandStatus: SecurPassInbandStatus,
        terminalId: String
    ): String {
        return visitorId?.let {
            url.toHttpUrlOrNull()?.newBuilder()?.apply {
                addQueryParameter("idwebview", it)
                addQueryParameter("securpass_type", securPassInbandStatus.value())
                addQueryParameter("terminal_id", terminalId)
                addQueryParameter(
                    "applicationPro",
                    isFeatureEnabled(pulsarConf, GeneralFeatures.IS_PRO_APP).toString()
                )
            }.toString()
        } ?: url
    }

    /**
     * Consent and Tealium cookies target the page's own base URL and domain. The SSO cookie
     * targets the configured web server when WEBVIEW_SSO_PAS is on, and the page URL otherwise.
     */
    private fun applyCookies(url: String) {
        val domain = urlParser.domain(url)

        // Falls back to the full URL when the parser yields no base URL.
        val baseUrl = urlParser.baseUrl(url) ?: url

        applyConsentCookie(baseUrl, domain)

        val urlSso = if (isFeatureEnabled(pulsarConf, GeneralFeatures.WEBVIEW_SSO_PAS)) {
            pulsarConf.urlWebServer
        } else {
            url
        }

        val ssoBaseUrl: String = urlParser.baseUrl(urlSso) ?: urlSso
        val ssoDomain: String = urlParser.domain(urlSso)
        applySsoCookie(ssoBaseUrl, ssoDomain)

        applyTealiumCookies(baseUrl, domain)
    }

    private fun applyConsentCookie(baseUrl: String, domain: String) {
        if (isFeatureEnabled(pulsarConf, GeneralFeatures.COOKIE_CONSENT)) {
            val timestamp = consentManager.timestamp()
            val value = consentManager.cookieValue(timestamp)
            cookieManager.addCookie(baseUrl, value, domain)
        }
    }

    private fun applyTealiumCookies(baseUrl: String, domain: String) {
        if (isFeatureEnabled(pulsarConf, GeneralFeatures.TEALIUM)) {
            applyPersistCookie(baseUrl, domain)
            cookieManager.addCookie(baseUrl, tagManager.tealiumValue(), domain)
        }
    }

    private fun applySsoCookie(baseUrl: String, domain: String) {
        // No cookie is written when there is no SSO token.
        singleSignOnManager.token()?.let {
            cookieManager.addCookie(baseUrl, it, domain)
        }
    }

    private fun isLocalFileUrl(url: String, authorizeLocalFileUrl: Boolean) =
        authorizeLocalFileUrl && url.startsWith("file:///")

    private fun applyPersistCookie(url: String, domain: String) {
        // Builds a full Set-Cookie style string that carries the visitor id, the pro-app flag, the
        // domain, the expiry and the Secure attribute.
        val value = "persist_webview=" +
                "idwebview=${tagManager.visitorId()}" +
                "&applicationPro=${isFeatureEnabled(pulsarConf, GeneralFeatures.IS_PRO_APP)}" +
                "; Domain=$domain" +
                "; Expires=${formatExpiryDate()}" +
                "; Secure"
        // The base URL is derived again from the value passed in, which is already a base URL or
        // the full URL.
        cookieManager.addCookieWithExpiry(
            urlParser.baseUrl(url) ?: url, value, domain, formatExpiryDate(), true
        )
    }

    private fun formatExpiryDate(): String {
        // Formats the expiry 13 months after the injected clock's time in RFC 1123 form, as cookie
        // Expires attributes use.
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(now().plusMonths(13))
    }

    private fun subscribeWebView(
        url: String,
        webViewType: WebViewType,
        webViewConfig: WebViewConfig,
        postParams: String?,
    ) {
        // A failed inband lookup is mapped to OTHER so the page still loads. The terminal id is
        // read with `blockingGet` inside `map`, so it blocks the scheduler's thread, and any
        // failure there goes to `onError` and shows a token error.
        subscribe(
            securPassRepository.inbandStatus
                .onErrorReturn { SecurPassInbandStatus.OTHER }
                .map {
                    WebViewData(
                        it,
                        terminalIdProvider.getTerminalId().blockingGet(),
                        tagManager.visitorId(),
                    )
                },
            onSuccess = loadWebView(url, webViewType, webViewConfig, postParams),
            onError = displayTechnicalError(),
        )
    }

    private fun loadWebView(
        url: String,
        webViewType: WebViewType,
        webViewConfig: WebViewConfig,
        postParams: String?
    ): (WebViewData) -> Unit = {
        try {
            // Remote branch: the URL must be non-empty and parse as an HTTP(S) URL before any
            // parameters are appended.
            if (url.isNotEmpty() && url.toHttpUrlOrNull() != null) {
                val urlForWebView = buildWebViewUrl(url, it.status, it.terminalId, it.visitorId)
                view().loadUrlWithParams(
                    url = urlForWebView,
                    baseUrl = webViewConfig.baseUrl,
                    isNative = webViewType.isNative,
                    postParams = postParams.orEmpty(),
                    headers = webViewConfig.headers,
                )

                // Saved only after a remote load; `onWebPermissionResult` reuses these values.
                baseUrl = webViewConfig.baseUrl
                isNativeView = webViewType.isNative

            } else if (isLocalFileUrl(url, webViewConfig.authorizeLocalFileUrl)) {
                // Local files load as they are, with no query parameters, and leave the saved base
                // URL and native flag unchanged.
                view().loadUrl(
                    url = url,
                    baseUrl = webViewConfig.baseUrl,
                    isNative = webViewType.isNative
                )
            } else {
                // Reached for an empty or unparsable URL that is not an allowed local file.
                view().showError(WebviewMalformedException())
            }
        } catch (e: IllegalArgumentException) {
            // Any IllegalArgumentException raised while building or loading the URL is shown as a
            // wrong-usage error instead of escaping the subscriber.
            view().showError(WebviewWrongUsageException())
        }
    }

    /**
     * Every error reaching the load subscription, such as a terminal id failure, is shown as a
     * token error whatever its cause.
     */
    private fun displayTechnicalError() = { _: Throwable -> view().showError(WebviewTokenException()) }

    /**
     * Ignored after `stop`, so a stopped presenter does not change the loader.
     */
    override fun hideLoaderIfActive() {
        if (active) {
            view().hideLoading()
        }
    }
    // endregion
}
