package fr.lantabex.pulsar

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.pulsar.login.PulsarLoginActivity
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The next start of a [type] screen in the app (its started-screen queue is the whole app's: other starts are passed over). */
fun startedIntent(type: Class<out Activity>): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    idleUntil(state = { "${type.simpleName} not started (last toast: ${ShadowToast.getTextOfLatestToast()})" }) {
        found = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        found != null
    }
    return found!!
}

/** The [type] screen that the app starts next, created and shown as the system would do it. */
fun <T : Activity> started(type: Class<T>): T = Robolectric.buildActivity(type, startedIntent(type)).setup().get()

/** Hands the result of [screen], which [from] started for a result, back to [from] as the system does. */
private fun handBack(from: Activity, screen: Activity) =
    shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

/** The first view of type [type] in [view], depth first. */
fun <T : View> find(view: View, type: Class<T>): T? = when {
    type.isInstance(view) -> type.cast(view)
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
    else -> null
}

/** Clicks the dashboard's home tile, which asks for a signed-in customer (AAuthent is started). */
fun openHomeTile(dashboard: ADashBoard) {
    idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile mes accueil" in texts(dashboard.window.decorView) }
    val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
    (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile mes accueil" in texts(it) }.performClick()
}

/**
 * The sign-in screens that [from], having just started AAuthent, leads to: AAuthent, PulsarLoginActivity and LoginActivity.
 * Each is taken by its type: the app's started-screen queue also gets the screens that work in the background opens
 * meanwhile (a fetch of the Securpass operations opens theirs).
 */
fun openSignIn(from: Activity): Triple<Activity, Activity, LoginActivity> {
    idleUntil(state = { "${from.javaClass.simpleName} started nothing" }) { shadowOf(from).peekNextStartedActivity() != null }
    val authent = started(AAuthent::class.java)
    val pulsarLogin = started(PulsarLoginActivity::class.java)
    return Triple(authent, pulsarLogin, started(LoginActivity::class.java))
}

/**
 * Signs the customer in from [from], a screen that has just started AAuthent: AAuthent -> PulsarLoginActivity ->
 * the login module's LoginActivity (the identifier, then the code on the shuffled keypad), the post-authentication
 * (sso_BAPI, configuration, ANR parameters, terminal) and the navigation to the screen asked for, which is returned;
 * AAuthent then gets the sign-in's end and starts the onboarding.
 */
fun signInFromTheStart(from: Activity, identifier: String, code: String): Activity {
    val (authent, pulsarLogin, login) = openSignIn(from)
    login.findViewById<EditText>(R.id.loginIdentifierInput).setText(identifier)
    login.findViewById<View>(R.id.loginContinueButton).performClick()
    val keypad = { login.supportFragmentManager.findFragmentById(R.id.loginFragmentContainer)?.view?.findViewById<GridLayout>(R.id.passwordKeypad) }
    idleUntil(state = { texts(login.window.decorView) }) { keypad() != null }
    code.forEach { digit ->
        val pad = keypad()!!
        (0 until pad.childCount).map { pad.getChildAt(it) as Button }.first { it.text == digit.toString() }.let { tap(it) }
    }
    idleUntil(tries = 1500, state = { texts(login.window.decorView) }) { login.isFinishing }
    val before = shadowOf(pulsarLogin).peekNextStartedActivity()
    handBack(pulsarLogin, login)
    idleUntil(state = { "the sign-in opened nothing (login result ${shadowOf(login).resultCode}, last toast: ${ShadowToast.getTextOfLatestToast()})" }) { shadowOf(pulsarLogin).peekNextStartedActivity().let { it != null && it !== before } }
    val asked = next(pulsarLogin)
    if (pulsarLogin.isFinishing) handBack(authent, pulsarLogin)
    return asked
}

/**
 * Forgets the screens that the app's queue still holds once the sign-in has returned the asked one: the sign-in's own
 * (login) and what its end starts beside (the onboarding), which are not the user's way on.
 */
fun forgetTheOtherStartedScreens() {
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
}

/**
 * The screen of the deep link [link], as a push or a web page hands it on once the customer has signed in from the
 * dashboard's message tile.
 */
fun <T : Activity> openedByDeepLink(link: String, type: Class<T>, identifier: String = "1234567890", code: String = "123456"): T {
    val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
    idleUntil(state = { shown(dashboard) }) { "Tuile message" in shown(dashboard) }
    val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
    (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile message" in texts(it) }.performClick()
    val signedIn = signInFromTheStart(dashboard, identifier, code)
    forgetTheOtherStartedScreens()
    PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(signedIn, link)
    return started(type)
}
