package fr.lantabex.pulsar.sdk.eula

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey
import fr.lantabex.pulsar.sdk.configuration.getParameterValue
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base of a service's terms screen: downloads the terms document whose url the module's technical
 * parameter [eulaUrlKey] holds into [documentPath], and sends the acceptance ([sendActivation]).
 */
abstract class EulaBaseViewModel(
    dispatcherProvider: DispatcherProvider,
    private val pulsarConfiguration: PulsarConfiguration,
    private val fileDownloader: FileDownloader,
    private val documentPath: String,
    private val eulaUrlKey: TechnicalKey
) : BaseViewModel<State, Effect>(dispatcherProvider, EulaState.Loading) {

    /**
     * Sends the user's acceptance of the terms to the service.
     */
    abstract fun sendActivation()

    fun loadEula() {
        launchWithError({
            updateState(EulaState.Loading)
            val url = pulsarConfiguration.modules.map { it.getParameterValue(eulaUrlKey) }.firstOrNull { it.isNotEmpty() }
                ?: throw IllegalStateException("No url for $eulaUrlKey")
            val document = withContext(Dispatchers.IO) { fileDownloader.download(url, documentPath, true).blockingGet() }
            updateState(EulaState.Loaded(document))
        }, { updateState(EulaState.Error(it)) })
    }
}
