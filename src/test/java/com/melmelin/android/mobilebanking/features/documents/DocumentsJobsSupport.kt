package com.melmelin.android.mobilebanking.features.documents

import android.app.Activity
import android.os.Environment
import androidx.core.content.FileProvider
import org.robolectric.shadows.ShadowEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.OnBoardingActivity
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dashboard as the app opens it (no session yet: the Singleton outlives each test), once its tiles show. */
fun dashboard(): ADashBoard {
    Singleton.getInstance().resetSession()
    val d = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
    idleUntil(state = { texts(d.window.decorView) }) { "Tuile virement" in texts(d.window.decorView) }
    return d
}

/** Clicks [item] in the burger menu of [activity], as the user does. */
fun clickMenu(activity: Activity, item: FlyinMenuItems) {
    val list = views(activity.window.decorView).filterIsInstance<ListView>()
        .first { l -> (0 until l.count).any { l.getItemAtPosition(it) == item } }
    val position = (0 until list.count).first { list.getItemAtPosition(it) == item }
    list.performItemClick(null, position, 0)
}

private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/** The menu entry that needs a session opens AAuthent asking for [key]; the customer signs in from there to the screen. */
fun throughSignIn(from: Activity, key: String, identifier: String = "1234567890", code: String = "123456"): Activity {
    val authent = shadowOf(from).peekNextStartedActivity()
    assertEquals(AAuthent::class.java.name, authent.component!!.className)
    assertEquals(key, authent.getStringExtra(key))
    val screen = signInFromTheStart(from, identifier, code)
    forgetTheOtherStartedScreens()
    return screen
}

/** The screen that [from] starts (its answer awaited), past the system's permission requests and the onboarding started before it. */
fun screenAfter(from: Activity): Activity {
    idleUntil(state = { texts(from.window.decorView) }) { startedAScreen(from) }
    return next(from)
}

/** Whether [from] has started a screen, past the system's permission requests and the onboarding that the sign-in starts. */
fun startedAScreen(from: Activity): Boolean {
    while (shadowOf(from).peekNextStartedActivity()?.let { it.component == null || it.component!!.className == OnBoardingActivity::class.java.name } == true) {
        shadowOf(from).nextStartedActivity
    }
    return shadowOf(from).peekNextStartedActivity() != null
}

/**
 * Storage as on a device: mounted, the public directories in it, writing allowed; FileProvider (which keeps its
 * roots for the JVM) forgets those of an earlier test.
 */
fun deviceStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    forgetFileProviderRoots()
}

private fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** A job run from the app's start against the server replacement; the session and the file roots that it leaves go with it. */
fun fromTheStart(data: java.io.InputStream? = null, job: (server.BankServer) -> Unit) {
    val server = fr.lantabex.pulsar.openApp(data)
    try {
        job(server)
    } finally {
        server.stop()
        Singleton.getInstance().reset()
        forgetFileProviderRoots()
    }
}
