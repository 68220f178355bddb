package fr.lantabex.pulsar.sdk.ui

/**
 * A presenter drives one view of type [V]: the view attaches itself when it is created, the
 * presenter starts when the view is shown, stops when it goes away and is detached when the view
 * is destroyed.
 */
interface BasePresenter<V> {
    fun attachView(view: V)
    fun detachView()
    fun start() = Unit
    fun stop() = Unit
}
