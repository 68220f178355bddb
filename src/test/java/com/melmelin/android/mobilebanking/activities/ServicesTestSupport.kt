package com.melmelin.android.mobilebanking.activities

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.ListView
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.texts
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The screen of the burger menu's entry [item], reached from the app's start as the user does it: the dashboard,
 * the entry (it asks for the sign-in), the sign-in with [identifier] and [code], then the screen asked for.
 */
fun fromTheStart(item: FlyinMenuItems, identifier: String = "1234567890", code: String = "123456"): Activity {
    val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
    idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
    menu(dashboard, item)
    val asked = signInFromTheStart(dashboard, identifier, code)
    forgetTheOtherStartedScreens()
    return asked
}

/** Clicks the burger menu's entry [item], as the user does. */
fun menu(activity: Activity, item: FlyinMenuItems) {
    val list = find(activity.window.decorView, ListView::class.java)!!
    val position = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it) == item }
        ?: throw AssertionError("no menu entry $item in ${(0 until list.adapter.count).map { list.adapter.getItem(it) }}")
    list.performItemClick(null, position, 0)
}

/** Clicks the view [id] of [activity], then lets the main looper run. */
fun click(activity: Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits until the background request of [activity] has answered with something the user sees. */
fun waitFor(activity: Activity, condition: () -> Boolean) =
    idleUntil(state = { texts(activity.window.decorView) + listOfNotNull(ShadowToast.getTextOfLatestToast()) }) {
        condition() && !loading(activity)
    }

/** Whether [activity] still shows its loader (ActivityTools.showLoader): its request has not answered yet. */
private fun loading(activity: Activity): Boolean = generateSequence<Class<*>>(activity.javaClass) { it.superclass }
    .firstOrNull { it.simpleName == "ActivityTools" }
    ?.getDeclaredField("isLoading")?.apply { isAccessible = true }?.get(activity) == true

/** The dialog that the app showed last. */
fun lastDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

/** The text of the toast shown last. */
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** The screen that [from] starts once its request has answered (see next); the system's permission requests aside. */
fun nextAfterRequest(from: Activity): Activity {
    waitFor(from) {
        while (shadowOf(from).peekNextStartedActivity()?.component == null && shadowOf(from).nextStartedActivity != null) Unit
        shadowOf(from).peekNextStartedActivity() != null
    }
    return fr.lantabex.pulsar.next(from)
}

/** The texts of the rows of [list], as its adapter draws them. */
fun rows(list: ListView): List<String> =
    (0 until (list.adapter?.count ?: 0)).map { texts(list.adapter.getView(it, null, list)).joinToString(" ") }

/** The end of a signed-in test: the session is dropped (Robolectric keeps statics between tests), the server stops. */
fun closeApp(server: server.BankServer) {
    Singleton.getInstance().reset()
    server.stop()
}
