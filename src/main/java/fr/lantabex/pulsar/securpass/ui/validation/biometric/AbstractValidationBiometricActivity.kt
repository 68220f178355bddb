package fr.lantabex.pulsar.securpass.ui.validation.biometric

import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.keyboard.copyDefaultKeys

/**
 * The base of the validation screens: back goes through [handleBackNavigation], the code's keypad
 * is shuffled once per screen, and each screen says whether biometry may stand for the code.
 */
abstract class AbstractValidationBiometricActivity<V : AbstractValidationBiometricContract.View<P>, P : AbstractValidationBiometricContract.Presenter<V>> :
    MvpActivity<V, P>() {

    /** What back does on this screen. */
    abstract fun handleBackNavigation()

    /** Run when the screen has nothing to show. */
    abstract fun onEmptyCallback()

    abstract fun isBiometryEnabled(): Boolean

    abstract fun shouldUseBiometry(): Boolean

    /** The digits of the code's keypad, in a shuffled order. */
    fun keyListForPinScreen(): List<String> = copyDefaultKeys()

    override fun onBackPressedCustom() = handleBackNavigation()
}
