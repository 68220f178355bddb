/*
 * Fills a BpceConfigBuilder with the API base path and the server addresses the SDK talks to. Each
 * address is read from string resources through EnvConfiguration. Because the class implements the
 * builder function type, an instance can be passed wherever a (BpceConfigBuilder) -> Unit block is
 * expected.
 */
package fr.lantabex.pulsar.app.configuration

import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.configuration.dsl.BpceConfigBuilder

/**
 * App configurer.
 *
 * Webservice urls
 */
class BpceConfigurer(
    private val envConfiguration: EnvConfiguration
) : (BpceConfigBuilder) -> Unit {
    override fun invoke(bpceConfig: BpceConfigBuilder) {
        bpceConfig.apply {
            // The base path is the only fixed value here, so switching resource sets changes every
            // server but never this path.
            apiBasePath("/bapi")
            asUrl(envConfiguration.getResourceString(R.string.app_as_url))
            rsUrl(envConfiguration.getResourceString(R.string.app_rs_url))
            fileResources(envConfiguration.getResourceString(R.string.app_file_resources))
            webServer(envConfiguration.getResourceString(R.string.app_web_server))
            anonymousAuthentServer(envConfiguration.getResourceString(R.string.app_anonymous_authent_server))
            anonymousResourceServer(envConfiguration.getResourceString(R.string.app_anonymous_resource_server))
            edeServer(envConfiguration.getResourceString(R.string.app_ede_server))
            cmsServer(envConfiguration.getResourceString(R.string.app_cms_server))
        }
    }
}
