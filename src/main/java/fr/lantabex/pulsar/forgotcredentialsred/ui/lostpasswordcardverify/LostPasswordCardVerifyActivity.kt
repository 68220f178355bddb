/*
 * Implements the view side of an MVP pair for the card-check step of password recovery, starting
 * behind a loader shown in initView. showCardVerification hands the masked card pattern to
 * VerifyCardView and links its callbacks to the submit button. A click on that button shows the
 * loader and passes the rebuilt number to presenter.verifyCard. On success, or when the menu back
 * item is chosen, finishFlow closes the two earlier recovery screens and then this one.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.lostpasswordcardverify

import android.os.Bundle
import android.view.MenuItem
import fr.lantabex.pulsar.forgotcredentialsred.R
import fr.lantabex.pulsar.forgotcredentialsred.databinding.ActivityLostPasswordCardVerifyBinding
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsinformation.ForgotCredentialsInformationActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsretrieveinformations.ForgotCredentialsRetrieveInformationsActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.widget.VerifyCardView
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdkred.ui.BaseMvpActivity
import org.koin.android.ext.android.inject
import unnamed.LostPasswordCardVerifyPresenter
import unnamed.LostPasswordCardVerifyView
import unnamed.Navigator

/**
 * L'écran d'aide pour la réinitialisation du mot de passe, où on demande à l'utilisateur
 * de compléter les chiffres manquants de sa carte pour vérifier son identité.
 */
class LostPasswordCardVerifyActivity :
    BaseMvpActivity<LostPasswordCardVerifyView, LostPasswordCardVerifyPresenter>(), LostPasswordCardVerifyView {

    // Views
    private val binding: ActivityLostPasswordCardVerifyBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLostPasswordCardVerifyBinding.inflate(layoutInflater)
    }

    // Variables et services injectés
    override val presenter: LostPasswordCardVerifyPresenter by inject()
    override fun getTitleResId(): Int? = R.string.lost_password_title

    private var loaded = false
    override fun isLoaded(): Boolean = loaded

    // Lifecycle
    override fun initView(it: Bundle?) {
        setContentView(binding.root)
        setHomeAsUp(true)
        // The loader stays up until showCardVerification supplies the card pattern.
        binding.loader.showWithText(getString(R.string.loading))
    }

    override fun showCardVerification(incompletePan: String) {
        getTracker().trackEvent("connexion_aide:reinitialisermotdepasse:3:verificationidentite__affichageaide:reinitialisermotdepasse:3:verificationidentite")
        binding.loader.hide()
        binding.verifyCard.apply {
            setPan(incompletePan)

            setOnValidateCBListener(object: VerifyCardView.OnValidateListener{
                // Runs each time every blank holds a digit. It replaces the click listener, so a
                // click sends the pan from the most recent completion, not from an earlier one.
                override fun onCardComplete(pan: String?) =
                    binding.submitButton.run {
                        this@LostPasswordCardVerifyActivity.hideKeyboard()
                        isEnabled = true
                        setOnClickListener{
                            binding.loader.showWithTextRes(R.string.loading)
                            presenter.verifyCard(pan)
                        }
                    }

                // The widget fires this on every delete key press, so the button stays disabled
                // until all blanks are filled again.
                override fun onCardIncomplete() = binding.submitButton.run {
                    isEnabled = false
                }
                // Enter-key submission from the widget is ignored, so only the submit button sends
                // the card for checking.
                override fun onSubmit(pan: String?) = Unit
            })
        }
    }

    override fun onVerificationSuccess() {
        binding.loader.hide()
        // The recovery screens are finished before navigating onward, which removes them from the
        // back stack.
        finishFlow()
        Navigator.navigate(this)
    }

    /**
     * Each earlier screen is finished only if its accessor returns a non-null instance. This
     * activity always finishes last.
     */
    private fun finishFlow() {
        ForgotCredentialsInformationActivity.getActivity()?.finish()
        ForgotCredentialsRetrieveInformationsActivity.getActiveActivity()?.finish()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_back -> handleUpNavigation()
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Returning true marks the menu item as consumed, so super.onOptionsItemSelected is not called
     * for it.
     */
    private fun handleUpNavigation(): Boolean {
        finishFlow()
        return true
    }

}
