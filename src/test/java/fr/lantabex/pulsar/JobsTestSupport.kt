package fr.lantabex.pulsar

import android.os.Looper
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
