package fr.lantabex.pulsar.sdk.ui.mvi

import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * A screen driven by a [BaseViewModel]: it renders each state the view model holds and runs each
 * effect it sends, for as long as the screen lives.
 */
abstract class MviActivity : AbstractActivity() {

    private val screenScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Builds the screen once its content is set.
     */
    protected open fun onCreateComplete(savedInstanceState: Bundle?) = Unit

    /** Whether the screen shows a toolbar; [containerId] is the id of its content's root view. */
    protected open val hasToolbar: Boolean = false
    protected open val containerId: Int = 0

    /** Runs before the screen is built; by default [defaultPrepare]. */
    protected open fun onPrepare() = defaultPrepare()

    /** The default preparation: nothing is needed before the screen is built. */
    protected fun defaultPrepare() = Unit

    override fun initView(savedInstanceState: Bundle?) {
        onPrepare()
        onCreateComplete(savedInstanceState)
    }

    /**
     * Hands [render] the view model's current state, then each new one.
     */
    fun <S : State> observeState(viewModel: BaseViewModel<S, *>, render: (S) -> Unit) {
        screenScope.launch { viewModel.state.collect { render(it) } }
    }

    /**
     * Hands [handle] each effect the view model sends.
     */
    fun <E : Effect> observeEffect(viewModel: BaseViewModel<*, E>, handle: (E) -> Unit) {
        screenScope.launch { viewModel.effects.collect { handle(it) } }
    }

    override fun onDestroy() {
        screenScope.cancel()
        super.onDestroy()
    }
}
