package fr.lantabex.pulsar.securpass.ui.validation.biometric

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * What the validation screens (a code, or biometry where it is on) share: the loader shown while
 * the operation is fetched, and the strip shown while the answer is sent.
 */
interface AbstractValidationBiometricContract {

    interface View<out P> : BaseView<P> {
        /** Hides the loader, then runs [onHiddenCallback]. */
        fun setLoaderHiddenCallback(onHiddenCallback: () -> Unit)
        fun showLoader()
        fun showToasterLoader()
        fun showToasterError()
    }

    interface Presenter<V> : BasePresenter<V>
}
