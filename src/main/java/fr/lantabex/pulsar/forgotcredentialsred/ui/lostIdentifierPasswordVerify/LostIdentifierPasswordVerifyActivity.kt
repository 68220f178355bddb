/*
 * Runs the step of lost-identifier recovery where the user enters a password through an on-screen
 * virtual keyboard and an injected presenter checks it. The activity also acts as the presenter's
 * view. Key taps, clear requests and the confirm tap go to the presenter, which sends back the
 * password text, the confirm button state and the success callback. On success, or when the
 * toolbar home item is tapped, it finishes any earlier forgotten-credential screens that are still
 * open, then finishes itself.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.lostIdentifierPasswordVerify

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsinformation.ForgotCredentialsInformationActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsretrieveinformations.ForgotCredentialsRetrieveInformationsActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.setupWindow
import fr.lantabex.pulsar.sdkred.ui.BasePresenterActivity
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.inject
import unnamed.ActivityLostIdentifierPasswordVerifyBinding
import unnamed.LostIdentifierPasswordVerifyPresenter
import unnamed.LostIdentifierPasswordVerifyView
import unnamed.MenuIds
import unnamed.ScreenIds
import unnamed.StringResources
import unnamed.overrideExitTransition
import unnamed.setupVirtualKeyboard
import unnamed.showEndIconIf
import unnamed.virtualKeyboardKeys

private const val BACK_ENABLED = false

internal class LostIdentifierPasswordVerifyActivity :
    BasePresenterActivity<LostIdentifierPasswordVerifyView, LostIdentifierPasswordVerifyPresenter>(),
    LostIdentifierPasswordVerifyView {

    override val screenId = ScreenIds.lostIdentifier

    override val presenter: LostIdentifierPasswordVerifyPresenter by inject()
    /**
     * Built without synchronization, on first use; initView reads it first through setContentView,
     * so the layout is in place before any view is touched.
     */
    private val binding by lazy(NONE) { ActivityLostIdentifierPasswordVerifyBinding.inflate(layoutInflater) }
    private val keyboardKeys by lazy { virtualKeyboardKeys() }

    /**
     * False, so back is turned off on this screen; the toolbar home item is handled in
     * onOptionsItemSelected.
     */
    override val isBackEnabled = BACK_ENABLED

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true)
        setupWindow()
        // Key taps do not write to the field directly: each tap goes to the presenter, which can
        // push text back through setPassword.
        binding.virtualPasswordKeyBoard.setupVirtualKeyboard(
            badges = keyboardKeys,
            drawableResourceId = keyboardDrawableResource(),
            onDrawableClicked = { presenter.onKeyClicked(it) }
        )

        binding.passwordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Runs on every text change: the end icon shows only while the field holds text,
                // and tapping it asks the presenter to clear the password.
                with(binding.passwordLayout) {
                    showEndIconIf(condition = { s != null && s.isNotEmpty() })
                    setEndIconOnClickListener {
                        presenter.clearPassword()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.confirmButton.setOnClickListener(::onConfirmClicked)
    }

    override fun setPassword(password: String) {
        binding.passwordText.setText(password)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        binding.confirmButton.isEnabled = enabled
    }

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        // The loader stays up until onPasswordVerified hides it.
        binding.loader.showLoading(getString(StringResources.infos_login_screen_button_label))
        // Sends the field's current text, which the presenter set earlier through setPassword.
        presenter.verifyPassword(binding.passwordText.text.toString())
    }

    override fun onPasswordVerified() {
        binding.loader.hideLoading()
        finishFlow()
        overrideExitTransition()
    }

    /**
     * Each earlier screen is finished only when its static accessor returns an instance; a null
     * result is skipped, and this activity finishes last.
     */
    private fun finishFlow() {
        ForgotCredentialsInformationActivity.getActivity()?.finish()
        ForgotCredentialsRetrieveInformationsActivity.getActiveActivity()?.finish()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home closes the whole flow instead of going back one screen, and returns true to
            // mark the item as handled.
            MenuIds.home -> onHomeSelected()
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onHomeSelected(): Boolean {
        finishFlow()
        return true
    }
}
