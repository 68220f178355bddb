/*
 * Builds a configuration with the DSL and checks the values derived from it, then checks how
 * RouteResolver fills route templates. build sets a context root, the authentication and REST
 * servers, WsBad settings, user parameters and two modules, one of them with a feature listed. The
 * first test reads these values back. The second test uses its own route map, independent of the
 * configuration.
 */
package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.comm.RouteKey
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.sdk.authentication.configuration.Dsp2Features
import fr.lantabex.pulsar.sdk.authentication.configuration.getAuthorizeUrl
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The configuration the host builds with the DSL: servers, WsBad url, modules and their features,
 * and the REST routes resolved from it.
 */
class PulsarConfigurationTest {

    /**
     * OFF is never passed to features, so it shows that a feature is off unless listed.
     */
    private enum class Feature { ON, OFF }

    /**
     * UNKNOWN is left out of the resolver's map to exercise the missing-route case.
     */
    private enum class Routes : RouteKey { PERSON, MEDIA, UNKNOWN }

    private fun build() = configuration {
        pulsarPath = "/bapi"
        apiATHUrl = "http://127.0.0.1:8080/as"
        restATHUrl = "http://127.0.0.1:8080"
        wsBad {
            // The %s is filled with wsbadVersion, so V22 becomes the path segment checked in the
            // first test.
            wsbadHost = "https://ws.bank.example/%s/WsBad/WsBad.asmx"
            wsbadVersion = "V22"
            networkCode = "CAISSE_EPARGNE"
        }
        // %auth-version% becomes nothing while the DSP2 feature is off, and v2/ once it is on.
        // That gives /api/oauth/authorize and then /api/oauth/v2/authorize.
        dacs { consentPath = "/api/oauth/%auth-version%authorize" }
        setUserParameters(UserParameters("12345", bankCode = "11315"))
        module {
            customCode = "risk"
            features(Feature.ON)
        }
        module { customCode = "DSP2" }
    }

    @Test
    fun dslBuildsServersModulesAndFeatures() {
        val conf = build()
        assertEquals("/bapi", conf.contextRoot)
        assertEquals("https://ws.bank.example/V22/WsBad/WsBad.asmx", conf.wsBadConfig.wsBadUrl.url)
        assertEquals("CAISSE_EPARGNE", conf.wsBadConfig.establishmentName)
        assertEquals("11315", conf.user.bankCode)
        assertTrue(conf.isFeatureEnabled(Feature.ON))
        assertFalse(conf.isFeatureEnabled(Feature.OFF))
        // The authorize url carries the DSP2 version only once the DSP2 module turns it on.
        assertEquals("http://127.0.0.1:8080/as/api/oauth/authorize", conf.getAuthorizeUrl())
        // The module's name comes from its customCode. Turning the feature on for that module
        // object changes the next getAuthorizeUrl result, so the URL reads the feature state on
        // each call.
        conf.modules.first { it.name == "DSP2" }.setFeatureEnabled(Dsp2Features.AUTHENT_DSP2, true)
        assertEquals("http://127.0.0.1:8080/as/api/oauth/v2/authorize", conf.getAuthorizeUrl())
    }

    @Test
    fun routesTakeTheirArgumentsInOrder() {
        val resolver = RouteResolver(mapOf(
            Routes.PERSON to "/person/v3/persons/{bankCode}-{personId}",
            Routes.MEDIA to "/person/v3/persons/{id}/medias"))
        // Arguments fill placeholders by position, not by name: {bankCode} takes 11315 and
        // {personId} takes 42.
        assertEquals("/person/v3/persons/11315-42", resolver.resolve(Routes.PERSON, "11315", "42"))
        // An argument beyond the template's placeholders is appended as a further path segment.
        // Here 7 fills {id} and m1 becomes /m1.
        assertEquals("/person/v3/persons/7/medias/m1", resolver.resolve(Routes.MEDIA, "7", "m1"))
        // Too few arguments throws IllegalArgumentException, and so does a key that has no
        // template.
        assertTrue(runCatching { resolver.resolve(Routes.PERSON, "11315") }.exceptionOrNull() is IllegalArgumentException)
        assertTrue(runCatching { resolver.resolve(Routes.UNKNOWN) }.exceptionOrNull() is IllegalArgumentException)
    }
}
