package fr.lantabex.pulsar.sdk.dispatcher

/**
 * A message one module sends to whichever module registered a handler for its class.
 */
interface Event

typealias EventHandler<E> = (E) -> Unit

/**
 * The handlers a [Provider] registers, keyed by the event class they take.
 */
class HandlerRegister {
    val handlers: MutableMap<Class<out Event>, EventHandler<Event>> = LinkedHashMap()
}

fun createHandlerRegister(block: HandlerRegister.() -> Unit): HandlerRegister = HandlerRegister().apply(block)

/**
 * A module's side of the dispatcher.
 */
interface Provider {
    fun register(): HandlerRegister
}

/**
 * Hands each event to the handler registered for its class; an event nobody handles is dropped.
 * A provider registered later replaces an earlier handler of the same class.
 */
class EventDispatcher {
    private val handlers = LinkedHashMap<Class<out Event>, EventHandler<Event>>()

    fun registerProvider(provider: Provider) {
        handlers.putAll(provider.register().handlers)
    }

    fun registerProviders(vararg providers: Provider) {
        providers.forEach(::registerProvider)
    }

    /**
     * Returns whether a handler took the event.
     */
    fun dispatch(event: Event): Boolean {
        val handler = handlers[event.javaClass] ?: return false
        handler(event)
        return true
    }
}
