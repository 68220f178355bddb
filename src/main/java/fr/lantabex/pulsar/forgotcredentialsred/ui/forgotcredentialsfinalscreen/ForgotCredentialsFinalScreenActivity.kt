/*
 * Closing screen of the forgot-credentials flow, where the presenter fills in the text. initView
 * sets the content view, then starts the presenter, which calls showLabels to set the message and
 * toolbar title. The close button finishes the activity, and isBackPressEnabled reports the fixed
 * false value.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsfinalscreen

import android.os.Bundle
import fr.lantabex.pulsar.sdkred.ui.BaseMvpActivity
import org.koin.android.ext.android.inject
import unnamed.ActivityForgotCredentialsFinalScreenBinding
import unnamed.ForgotCredentialsFinalScreenPresenter
import unnamed.ForgotCredentialsFinalScreenView
import unnamed.ForgotCredentialsStrings

class ForgotCredentialsFinalScreenActivity :
    BaseMvpActivity<ForgotCredentialsFinalScreenView, ForgotCredentialsFinalScreenPresenter>(),
    ForgotCredentialsFinalScreenView {

    override val presenter: ForgotCredentialsFinalScreenPresenter by inject()

    private val binding: ActivityForgotCredentialsFinalScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityForgotCredentialsFinalScreenBinding.inflate(layoutInflater)
    }

    /**
     * Fixed at false and returned by isBackPressEnabled.
     */
    private val backPressEnabled = false

    override fun showLabels() {
        binding.messageText.text = getString(ForgotCredentialsStrings.finalScreenMessage)
        binding.toolbar.setTitle(getString(ForgotCredentialsStrings.lostIdentifierTitle))
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        // setContentView comes first, because start() leads to showLabels, which writes to binding
        // views.
        presenter.start()

        binding.closeButton.setOnClickListener { finish() }
    }

    override fun isBackPressEnabled() = backPressEnabled
}
