package com.melmelin.android.mobilebanking.activities

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.texts
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The dashboard of a signed-in customer. Until the sign-in helper's signInFromTheStart lands, the session is set up
 * the way the sign-in leaves it: the app's own sign-in call (Authentifier) gives the Authent kept in Singleton, and
 * the bank's function list (GetConfigInitFonction) is applied to the menu and to Securpass, as PulsarAuthenticationCallback does.
 */
fun signedInDashboard(identifier: String, code: String): ADashBoard {
    var got: Message? = null
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) { got = Message.obtain(msg) }
    }
    Dialogue.thread_getAuthent(handler, identifier, code, "01", "PAR", 0, "TERM1").run()
    shadowOf(Looper.getMainLooper()).idle()
    val authent = got!!.data.getSerializable("KAuthent") as Authent
    Singleton.getInstance().authent = authent
    Dialogue.thread_getConfigInitFonction(handler, authent.sessionID, authent.codeCaisse ?: "", "banque", "ANDROID", "1").run()
    shadowOf(Looper.getMainLooper()).idle()
    val config = got!!.data.getSerializable("KGetConfigInitFonction") as ListeConfigInitFonction
    val app = RuntimeEnvironment.getApplication()
    ItemMenuUtils.applyItemMenuConfig(config, app)
    CloudCardSDKController.getInstance(app).clearSession()
    CloudCardLifeCycleManager().onConfigInit(app, config)
    val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
    idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
    return dashboard
}

private fun <T : View> find(view: View, type: Class<T>): T? {
    if (type.isInstance(view)) return type.cast(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
    return null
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
    Singleton.getInstance().resetSession()
    server.stop()
}
