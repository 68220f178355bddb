package unnamed

import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

/*
 * The screens of the forgotten identifier and code flow, as their presenters drive them.
 */

interface ForgotCredentialsInformationView : BaseViewRed<ForgotCredentialsInformationPresenter> {
    fun showLostIdentifierInformation(dialogMessageResId: Int)
    fun showLostPasswordInformation(dialogMessageResId: Int)
    /** Opens the guide for what the app cannot retrieve. */
    fun launchHelp()
}

interface ForgotCredentialsRetrieveInformationsView : BaseViewRed<ForgotCredentialsRetrieveInformationsPresenter> {
    fun isInteractiveState(): Boolean
    fun showLoader()
    fun hideLoader()
    fun setToolbarTitle(titleResId: Int)
    fun setBankVisible(isVisible: Boolean)
    fun showBankList(listeCaissesLibelle: List<String>)
    fun setIdentifierVisible(isVisible: Boolean)
    fun setAccountNumberVisible(isVisible: Boolean)
    fun setSirenVisible(isVisible: Boolean)
    fun setBirthDateVisible(isVisible: Boolean)
    fun watchPhoneNumber()
    fun showPhoneError()
    fun bindSubmitClick()
}

interface LostIdentifierPasswordVerifyView : BaseViewRed<LostIdentifierPasswordVerifyPresenter> {
    fun setPassword(password: String)
    fun setConfirmEnabled(enabled: Boolean)
    fun onPasswordVerified()
}

interface LostPasswordCardVerifyView : BaseViewRed<LostPasswordCardVerifyPresenter> {
    fun isLoaded(): Boolean
    /** Asks for the missing digits of the card ('_' in [incompletePan]). */
    fun showCardVerification(incompletePan: String)
    fun onVerificationSuccess()
}

interface ForgotCredentialsFinalScreenView : BaseViewRed<ForgotCredentialsFinalScreenPresenter> {
    fun showLabels()
}
