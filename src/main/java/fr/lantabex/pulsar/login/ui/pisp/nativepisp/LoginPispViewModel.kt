/*
 * Resolves a PISP redirect URL into an identification response and looks up the user's SecurPass
 * in-band status. It then emits GoToLogin or CancelPISP for LoginPispActivity.
 */
package fr.lantabex.pulsar.login.ui.pisp.nativepisp

import fr.lantabex.pulsar.sdk.authentication.pisp.PispCaller
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.Empty

class LoginPispViewModel(
    dispatcherProvider: DispatcherProvider,
    private val useCase: PispCaller,
    private val securPassRepository: SecurPassRepository
) : BaseViewModel<Empty, Effect>(dispatcherProvider, Empty) {

    fun startTransaction(url: String) {
        withState {
            // A null response makes the view model emit CancelPISP.
            val response = useCase.getIdentification(url)
            // OTHER is the fallback value that remains when the status lookup fails.
            var securPassInbandStatus: SecurPassInbandStatus = SecurPassInbandStatus.OTHER
            if (response != null) {
                // blockingGet waits for the lookup so that the emitted effect carries the fetched
                // status; on an error, onErrorReturnItem yields OTHER instead.
                securPassRepository.getInbandStatus(response.userIdPisp, response.bankCodePisp).doOnSuccess {
                    securPassInbandStatus = it
                }.onErrorReturnItem(SecurPassInbandStatus.OTHER).blockingGet()
                emitEffect(GoToLogin(response, securPassInbandStatus))
            } else {
                emitEffect(CancelPISP)
            }
        }
    }
}
