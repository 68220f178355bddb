package fr.lantabex.pulsar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.graphics.Rect
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import server.BankServer
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL

/** The jobs tests' stand-in for a module's screen: what the presenter answers to, and what it called. */

/** The answer for a return type that no test names: true, 0, "" or null. */
val defaultAnswer: (Class<*>) -> Any? = {
    when (it) {
        Boolean::class.javaPrimitiveType -> true
        Int::class.javaPrimitiveType -> 0
        String::class.java -> ""
        else -> null
    }
}

/** A screen: records each call of the presenter; [answers] by method name, else [default] for the return type. */
class Screen<V>(type: Class<V>, answers: Map<String, (Array<Any?>) -> Any?> = emptyMap(), default: (Class<*>) -> Any? = defaultAnswer) {
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    @Suppress("UNCHECKED_CAST")
    val view: V = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        val a = args ?: emptyArray()
        synchronized(calls) { calls += method.name to a.toList() }
        answers[method.name]?.invoke(a) ?: default(method.returnType)
    } as V

    fun args(name: String) = synchronized(calls) { calls.lastOrNull { it.first == name }?.second }
    fun called(name: String) = args(name) != null
    fun count(name: String) = synchronized(calls) { calls.count { it.first == name } }
}

/** Runs the main looper until [condition] holds, at most [tries] times 20 ms; [state] tells what was seen. */
fun idleUntil(tries: Int = 400, state: () -> Any? = { null }, condition: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met: ${state()}")
}

/** The bearer token that the server's sign-in hands the customer, as the sign-in leaves the session. */
fun signIn(server: BankServer, identifier: String, code: String): String {
    val connection = URL(server.tokenUrl()).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    connection.outputStream.use { it.write("identifier=$identifier&code=$code".toByteArray()) }
    val body = connection.inputStream.bufferedReader().readText()
    return Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
}

/**
 * The app as the user opens it, against the server replacement: the device id that the app sends, WorkManager
 * (its manifest provider, which Robolectric does not start; a test before may have left one for its own app) and the
 * app's settings pointed at the server; [data] replaces stubs/data/bank.json.
 */
fun openApp(): BankServer = openApp(null)

fun openApp(data: java.io.InputStream?): BankServer {
    val server = if (data == null) BankServer.start() else BankServer.start(data)
    Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    val app = RuntimeEnvironment.getApplication()
    ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
    ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
    // Robolectric keeps statics between the tests of one JVM: the app starts signed out, as it does.
    Singleton.getInstance().resetSession()
    // the app's settings singletons keep the preferences of the first test's application: this one's are read
    ReflectionHelpers.setStaticField(PrefsManager::class.java, "instance", null)
    ReflectionHelpers.setStaticField(PreferencesManager::class.java, "instance", null)
    // nor the Securpass state, keyrings and service of another test's app (its server has stopped)
    ReflectionHelpers.setStaticField(CloudCardPersistData::class.java, "instance", null)
    ReflectionHelpers.setStaticField(CloudcardSDKControlerRx::class.java, "instance", null)
    ReflectionHelpers.setStaticField(CloudCardTransactionController::class.java, "instance", null)
    GetSecurpassStateLightUseCase.clearCache()
    WorkManager.initialize(app, Configuration.Builder().build())
    PreferencesManager.getInstance(app).setWsBadUrl(server.wsBadUrl())
    PreferencesManager.getInstance(app).setWsExterneUrl(server.wsExterneUrl())
    return server
}

/** The texts that a screen shows, in order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts that [activity] shows, in order. */
fun shown(activity: Activity): List<String> = texts(activity.window.decorView)

/** The screen that [from] started last, created and shown as the system would do it. */
fun next(from: Activity): Activity {
    val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * Taps [view] where it shows, as a finger does (not performClick): scrolls it into the window as the user would,
 * then a press and a release at its centre (or at [x], [y] within it) go through its window, to whatever view is drawn there.
 */
@JvmOverloads
fun tap(view: View, x: Float? = null, y: Float? = null) {
    shadowOf(Looper.getMainLooper()).idle()
    if (!view.isShown || view.width == 0 || view.height == 0) throw AssertionError("$view does not show (${view.width}x${view.height})")
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val inX = at[0] + (x ?: view.width / 2f)
    val inY = at[1] + (y ?: view.height / 2f)
    val root = view.rootView
    if (inX < 0 || inY < 0 || inX >= root.width || inY >= root.height) throw AssertionError("$view is outside its window at $inX,$inY")
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, inX, inY, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, inX, inY, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Whether [view]'s rows [top] to [top] + [height], across its width, show whole as they are now, cut by neither the window nor a scrolled parent. */
fun showsWhole(view: View, top: Int = 0, height: Int = view.height): Boolean {
    val seen = Rect()
    val at = IntArray(2).also(view::getLocationInWindow)
    return view.isShown && view.getGlobalVisibleRect(seen) && seen.contains(at[0], at[1] + top, at[0] + view.width, at[1] + top + height)
}

/** Taps a list's row [row] (see tap): a list takes the tap once the row has shown pressed a moment. */
fun tapRow(row: View) {
    tap(row)
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}

/** The row of [list] that shows [text] on screen, the list dragged up by half its height (at most five times) until it shows. */
fun rowShowing(list: ViewGroup, text: String): View {
    repeat(5) {
        (0 until list.childCount).map(list::getChildAt).firstOrNull { r -> texts(r).any { text in it } }?.let { return it }
        dragUp(list, list.height / 2)
    }
    throw AssertionError("no row $text on screen (${list.width}x${list.height}) in ${texts(list)}")
}

/** Lets [window]'s animations run until [done], a frame drawn every 16 ms as on a device (Robolectric draws none). */
fun drawFramesUntil(window: View, state: () -> Any?, done: () -> Boolean) {
    val frame = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
    idleUntil(state = state) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        window.draw(frame)
        done()
    }
}

/** A finger pressed on [view]'s middle, scrolled into the window, moved by [dx], [dy] in slow steps, held still, then lifted. */
fun drag(view: View, dx: Float, dy: Float) {
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val root = view.rootView
    if (!view.isShown || view.width == 0 || y >= root.height) throw AssertionError("$view does not show at $y")
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    for (step in 1..10) {
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50L * step, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0))
    }
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A finger drags [view]'s content up by [by] pixels from near its bottom edge, slowly, and lifts once still (no fling). */
fun dragUp(view: View, by: Int) {
    val x = IntArray(2).also { view.getLocationInWindow(it) }[0] + view.width / 2f
    val y = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height - 10f
    val down = SystemClock.uptimeMillis()
    val moves = ((0..by step 10) + by).map { MotionEvent.ACTION_MOVE to y - it }
    (listOf(MotionEvent.ACTION_DOWN to y) + moves + (MotionEvent.ACTION_UP to y - by))
        .forEachIndexed { i, (action, at) -> view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200L * i, action, x, at, 0)) }
    shadowOf(Looper.getMainLooper()).idle()
}
