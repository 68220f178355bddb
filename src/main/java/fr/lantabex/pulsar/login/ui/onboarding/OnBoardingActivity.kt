/*
 * Starts by choosing, once, between the biometric offer and an immediate end, then runs the
 * biometric prompt and waits on the manager's state stream. The BIOMETRY screen's button calls
 * promptBiometry. It builds a prompt model from the current authentication id and secured token,
 * subscribes to state changes and shows the system prompt. The single subscription lives in
 * biometricState: it is replaced on each prompt and disposed in onDestroy. Every way out goes
 * through show(SUCCESS), which records the onboarding before returning RESULT_OK.
 */
package fr.lantabex.pulsar.login.ui.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.biometric.BiometricState
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.onboarding.OnBoardingUseCase
import fr.lantabex.pulsar.login.ui.onboarding.model.OnBoardingScreen
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.MainExecutor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * What follows a sign-in that asked for it (a code renewal, say): the biometric sign-in is offered
 * when the device can do it and the user has not set it up, then the sign-in ends with RESULT_OK.
 */
class OnBoardingActivity : AbstractActivity() {

    private val loginUseCase: LoginUseCase by inject()
    private val onBoardingUseCase: OnBoardingUseCase by inject()
    private val biometricManager: BiometricAuthenticationManager by inject()

    /**
     * Subscription of the latest prompt's state stream; null until the first prompt.
     */
    private var biometricState: Disposable? = null

    override val layoutId: Int = R.layout.login_info_activity

    override fun initView(savedInstanceState: Bundle?) {
        // Biometry is offered only when both checks agree: shouldProposeBiometry true and isFinal
        // false gives BIOMETRY, and any other pair goes straight to SUCCESS.
        show(if (loginUseCase.shouldProposeBiometry() && !onBoardingUseCase.isFinal) OnBoardingScreen.BIOMETRY else OnBoardingScreen.SUCCESS)
    }

    private fun show(screen: OnBoardingScreen) {
        when (screen) {
            OnBoardingScreen.BIOMETRY -> {
                findViewById<TextView>(R.id.loginInfoTitle).setText(R.string.login_settings_biometry_title)
                findViewById<TextView>(R.id.loginInfoMessage).setText(R.string.login_settings_biometry_subtitle)
                findViewById<Button>(R.id.loginInfoAction).apply {
                    visibility = View.VISIBLE
                    setText(R.string.login_continue)
                    setOnClickListener { promptBiometry() }
                }
            }
            OnBoardingScreen.SUCCESS -> {
                // Records the onboarding as final and completed before the result is set; initView
                // checks isFinal before offering biometry.
                onBoardingUseCase.update(shouldBeFinal = true, completed = true)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun promptBiometry() {
        // A null model means no prompt can be built now, so the onboarding ends as a success
        // rather than staying on the offer.
        val model = biometricManager.createPromptModel(loginUseCase.authentication().id, loginUseCase.securedToken())
            ?: return show(OnBoardingScreen.SUCCESS)
        // Dropping the previous subscription keeps a second tap on Continue from leaving two
        // observers that would each call show(SUCCESS).
        biometricState?.dispose()
        // skip(1) drops the stream's first emission, so it cannot end the screen by itself. A
        // later state other than Failed ends the onboarding, while Failed leaves the offer on
        // screen for another tap.
        biometricState = biometricManager.observeState().skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (state != BiometricState.Failed) show(OnBoardingScreen.SUCCESS)
        }
        // The outcome reaches this screen only through the state stream subscribed just above, not
        // through this call.
        BiometricPrompt(this, MainExecutor(), model.callback).authenticate(model.promptInfo, model.cryptoObject)
    }

    override fun onDestroy() {
        // Stops a late state change from calling show on a destroyed activity.
        biometricState?.dispose()
        super.onDestroy()
    }
}
