package fr.lantabex.pulsar.sdk.ui

import android.os.Bundle

/**
 * A screen driven by a presenter: the presenter gets this view before [initView] runs, starts each
 * time the screen is shown, stops when it is hidden and lets the view go when the screen is
 * destroyed.
 */
abstract class MvpActivity<V : BaseView<P>, P : BasePresenter<V>> : AbstractActivity(), BaseView<P> {

    abstract val presenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}

/**
 * The names some screens give [MvpActivity].
 */
typealias BaseMvpActivity<V, P> = MvpActivity<V, P>

typealias BasePresenterActivity<V, P> = MvpActivity<V, P>

typealias PresenterActivity<V, P> = MvpActivity<V, P>

typealias BaseActivity<V, P> = MvpActivity<V, P>
