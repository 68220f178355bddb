/*
 * Factory helpers for the network stack. The OkHttp client has 60-second timeouts, a cookie jar
 * and an optional interceptor, and one SslPinningManager serves as its trust manager,
 * socket-factory trust source and hostname verifier. The Jackson mapper reads and writes fields
 * directly. The platform security provider is updated through Google Play services.
 */
package fr.lantabex.pulsar.sdk.datasource

import android.content.Context
import android.widget.Toast

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.ssl.SslPinningManager

import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import timber.log.Timber

object HttpHandlingHelper {
    /**
     * sslPinner is passed both to build the socket factory and as the trust manager OkHttp checks
     * against, so certificate checks and hostname checks come from the same object.
     */
    fun createOkHttpClient(
            sslPinner: SslPinningManager,
            cookieJar: CookieJar,
            interceptor: Interceptor?): OkHttpClient =
            OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .run {
                        // Added only when non-null, as an application interceptor.
                        interceptor?.let { addInterceptor(it) }
                        this
                    }
                    .sslSocketFactory(createSslSocketFactory(sslPinner), sslPinner)
                    .hostnameVerifier(sslPinner)
                    .build()

    /**
     * No key managers, so no client certificate is offered, and the default random source is used;
     * only the given manager decides which server certificates are trusted.
     */
    fun createSslSocketFactory(trustManager: TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)

        return sslContext.socketFactory
    }

    /**
     * Unknown JSON properties are ignored on read. All getters, setters and creators are hidden
     * and every field, private ones included, is visible, so only fields are mapped. Null fields
     * are left out on write.
     */
    fun createObjectMapper(): ObjectMapper = jacksonObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        setSerializationInclusion(JsonInclude.Include.NON_NULL)
    }

    /**
     * Runs synchronously on the calling thread. Neither failure is rethrown, so the app keeps its
     * current provider.
     */
    fun installSecurityProvider(context: Context) {
        try {
            ProviderInstaller.installIfNeeded(context.applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            // Repairable failures are logged and the user is shown a short toast.
            Timber.e(e)

            // Prompt the user to install/update/enable Google Play services.
            Toast.makeText(context, R.string.play_services_update, Toast.LENGTH_SHORT).show()
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Only logged; nothing is shown to the user.
            Timber.e(e)

            // Indicates a non-recoverable error; the ProviderInstaller is not able
            // to install an up-to-date Provider.
        }
    }
}
