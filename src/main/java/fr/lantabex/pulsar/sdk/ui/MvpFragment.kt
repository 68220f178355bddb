package fr.lantabex.pulsar.sdk.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager

/**
 * A fragment driven by a presenter: the presenter gets this view when the fragment is created,
 * starts each time the fragment is shown, stops when it is hidden and lets the view go when the
 * fragment is destroyed. The content is [layoutId] when one is given, the constructor's layout
 * otherwise.
 */
abstract class MvpFragment<V : BaseView<P>, P : BasePresenter<V>> : AbstractFragment, BaseView<P> {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    abstract val presenter: P

    open val layoutId: Int? = null

    val compatActivity: AppCompatActivity get() = requireActivity() as AppCompatActivity

    val analytics: TagManager get() = tagManager

    fun analytics(): TagManager = tagManager

    val tracker: TagManager get() = tagManager

    fun fragmentContext(): Context = requireContext()

    val safeContext: Context get() = requireContext()

    fun <T : View> findView(@IdRes id: Int): T = requireView().findViewById(id)

    /**
     * Shows [error] with the text derived from it.
     */
    open fun handleError(error: Throwable) = showError(error)

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return layoutId?.let { inflater.inflate(it, container, false) } ?: view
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
