package fr.lantabex.pulsar

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The screen that [from] starts, once it has started one (the app's start and sign-in run on other threads). */
fun nextWhenStarted(from: Activity): Activity {
    idleUntil(state = { "${from.javaClass.simpleName} started nothing" }) { shadowOf(from).peekNextStartedActivity() != null }
    return next(from)
}

/** Hands the result of [screen], which [from] started for a result, back to [from] as the system does. */
private fun handBack(from: Activity, screen: Activity) =
    shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

/**
 * Signs the customer in from [from], a screen that has just started AAuthent: AAuthent -> PulsarLoginActivity ->
 * the login module's LoginActivity (the identifier, then the code on the shuffled keypad), the post-authentication
 * (sso_BAPI, configuration, ANR parameters, terminal) and the navigation to the screen asked for, which is returned;
 * AAuthent then gets the sign-in's end and starts the onboarding.
 */
fun signInFromTheStart(from: Activity, identifier: String, code: String): Activity {
    val authent = nextWhenStarted(from)
    val pulsarLogin = nextWhenStarted(authent)
    idleUntil(state = { "PulsarLoginActivity started nothing" }) { shadowOf(pulsarLogin).peekNextStartedActivity() != null }
    val intent = shadowOf(pulsarLogin).peekNextStartedActivity()
    val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    login.findViewById<EditText>(R.id.loginIdentifierInput).setText(identifier)
    login.findViewById<View>(R.id.loginContinueButton).performClick()
    val keypad = { login.supportFragmentManager.findFragmentById(R.id.loginFragmentContainer)?.view?.findViewById<GridLayout>(R.id.passwordKeypad) }
    idleUntil(state = { texts(login.window.decorView) }) { keypad() != null }
    code.forEach { digit ->
        val pad = keypad()!!
        (0 until pad.childCount).map { pad.getChildAt(it) as Button }.first { it.text == digit.toString() }.performClick()
    }
    idleUntil(tries = 1500, state = { texts(login.window.decorView) }) { login.isFinishing }
    handBack(pulsarLogin, login)
    idleUntil(state = { "the sign-in opened nothing" }) { shadowOf(pulsarLogin).peekNextStartedActivity() != null }
    val asked = next(pulsarLogin)
    if (pulsarLogin.isFinishing) handBack(authent, pulsarLogin)
    return asked
}
