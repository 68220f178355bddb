package fr.lantabex.pulsar.sdk.ui.mvi

import android.graphics.Color
import android.os.Bundle
import fr.lantabex.pulsar.sdk.SdkService
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * A screen driven by a [BaseViewModel]: it renders each state the view model holds and runs each
 * effect it sends, for as long as the screen lives.
 */
abstract class MviActivity : AbstractActivity() {

    private val screenScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val sdkService: SdkService by inject()

    /**
     * Builds the screen once its content is set.
     */
    protected open fun onCreateComplete(savedInstanceState: Bundle?) = onCreated(savedInstanceState)

    /** The name some screens give [onCreateComplete]. */
    protected open fun onCreated(savedInstanceState: Bundle?) = Unit

    fun getTracker(): TagManager = tagManager

    /** The bank's features turned on for the app. */
    fun getFeatureFlags(): PulsarConfiguration = get()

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

    /**
     * The form that Compose screens call from their content: the values come after the composition that asks for
     * them (dispatched, not immediate), so that each one recomposes the screen.
     */
    @JvmName("observeStateOf")
    fun <S : State> BaseViewModel<S, *>.observeState(render: (S) -> Unit) {
        screenScope.launch(Dispatchers.Main) { state.collect { render(it) } }
    }

    @JvmName("observeEffectOf")
    fun <E : Effect> BaseViewModel<*, E>.observeEffect(handle: (E) -> Unit) {
        screenScope.launch(Dispatchers.Main) { effects.collect { handle(it) } }
    }

    /** The names some screens give [observeState] and [observeEffect]. */
    fun <S : State> viewState(viewModel: BaseViewModel<S, *>, render: (S) -> Unit) = observeState(viewModel, render)

    fun <E : Effect> viewEffect(viewModel: BaseViewModel<*, E>, handle: (E) -> Unit) = observeEffect(viewModel, handle)

    fun <E : Effect> observeEffects(viewModel: BaseViewModel<*, E>, handle: (E) -> Unit) = observeEffect(viewModel, handle)

    /**
     * Hands [handle] each effect this view model sends, as [observeEffect].
     */
    fun <E : Effect> BaseViewModel<*, E>.collectLatestRetainedEffect(handle: (E) -> Unit) = observeEffect(this, handle)

    /**
     * Gives the screen a white background, and white system bars where [statusBar] and [navigationBar].
     */
    fun setBackgroundColorWhite(statusBar: Boolean, navigationBar: Boolean) {
        window.decorView.setBackgroundColor(Color.WHITE)
        if (statusBar) window.statusBarColor = Color.WHITE
        if (navigationBar) window.navigationBarColor = Color.WHITE
    }

    override fun onDestroy() {
        screenScope.cancel()
        super.onDestroy()
    }
}
