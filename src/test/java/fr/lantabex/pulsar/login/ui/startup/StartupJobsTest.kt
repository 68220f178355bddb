package fr.lantabex.pulsar.login.ui.startup

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.activities.ADashBoard
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.findLoginModule
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.openSignIn
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.repository.UserParameterDao
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.startedIntent
import fr.lantabex.pulsar.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.BankServer

/**
 * The login module's startup screen, opened by its navigation key (LOGIN_STARTUP) as the SDK's router opens a
 * screen (the app starts on its dashboard and never opens it): with the multi-profile feature it lists the users
 * saved on the device, else it offers the new user's sign-in; a choice opens the sign-in, and a sign-in that does
 * not end signed in brings the choice back.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartupJobsTest {

    private lateinit var server: BankServer

    @After
    fun stop() = server.stop()

    /** The sign-in screen from the dashboard's home tile (which starts the SDK), from which the router opens the startup. */
    private fun signInScreen(): LoginActivity {
        server = openApp()
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        return openSignIn(dashboard).third
    }

    private fun openStartup(from: Activity): StartupActivity {
        PulsarSDK.getKoin().get<fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter>().navigate(from, NavigationKey.LOGIN_STARTUP)
        return started(StartupActivity::class.java)
    }

    @Test
    fun theSavedUsersAreListedAndTheOneChosenSignsIn() {
        val login = signInScreen()
        PulsarSDK.getKoin().get<PulsarConfiguration>().findLoginModule().setFeatureEnabled(LoginFeatures.MULTI_PROFILES, true)
        PulsarSDK.getKoin().get<UserParameterDao>().saveUser(UserParameters("1234567890").apply { firstName = "Jean"; lastName = "Dupont" })

        val startup = openStartup(login)
        val users = startup.findViewById<RecyclerView>(R.id.userRecyclerView)
        idleUntil(state = { shown(startup) }) { users.isShown && users.childCount > 0 }
        assertEquals(listOf("Jean Dupont", "JD", "1234 5678 90"), texts(users.getChildAt(0)))
        assertEquals(2, users.adapter!!.itemCount)
        assertFalse(startup.findViewById<View>(R.id.buttonGroup).isShown)

        users.getChildAt(0).performClick()
        assertEquals("1234567890", startedIntent(LoginActivity::class.java).getStringExtra("EXTRA_USER_LOGIN"))
    }

    /**
     * With the biometric sign-in set up, the startup opens the sign-in at once with the memorized identifier; the
     * user leaves it without signing in: the startup then offers the new user's sign-in (the multi-profile feature
     * is off in the app), which opens the sign-in without an identifier.
     */
    @Test
    fun aSignInLeftWithoutSigningInOffersTheNewUserSignIn() {
        val login = signInScreen()
        PulsarSDK.getKoin().get<PulsarConfiguration>().user.id = "1234567890"
        PulsarSDK.getKoin().get<LoginUseCase>().apply { memorizeIdentifier(); enableBiometry("ciphered") }

        val startup = openStartup(login)
        val signIn = started(LoginActivity::class.java)
        assertEquals("1234567890", signIn.intent.getStringExtra("EXTRA_USER_LOGIN"))
        assertFalse(startup.findViewById<View>(R.id.buttonGroup).isShown)

        signIn.onBackPressed()
        assertTrue(signIn.isFinishing)
        shadowOf(startup).receiveResult(signIn.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        idleUntil(state = { shown(startup) }) { startup.findViewById<View>(R.id.buttonGroup).isShown }
        assertTrue(shown(startup).containsAll(listOf("Connexion", "Enregistrer")))

        startup.findViewById<View>(R.id.loginButton).performClick()
        assertNull(startedIntent(LoginActivity::class.java).getStringExtra("EXTRA_USER_LOGIN"))
    }
}
