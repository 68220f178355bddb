/*
 * Shows a phone number for the user to confirm. initView binds the layout, wires the confirm
 * button to the injected presenter, and then signals that the view is ready. The view methods then
 * switch between the loading view and the content. showPhoneNumber and close act only after the
 * loading view hides, and close returns RESULT_OK to the caller before finishing.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.modop.technical

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.profile.ui.media.MobileDefaultActivity
import fr.lantabex.pulsar.sdk.ui.BaseMvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toI18nFormattedNumber
import org.koin.android.ext.android.inject
import unnamed.ActivityLauncher
import unnamed.ActivityTechnicalOperatoryModeBinding
import unnamed.PhoneNumber
import unnamed.SharedResources
import unnamed.TechnicalOperatoryModePresenter
import unnamed.TechnicalOperatoryModeView
import unnamed.TextFormatter

class TechnicalOperatoryModeActivity :
    BaseMvpActivity<TechnicalOperatoryModeView, TechnicalOperatoryModePresenter>(), TechnicalOperatoryModeView {

    override val presenter: TechnicalOperatoryModePresenter by inject()
    private val binding: ActivityTechnicalOperatoryModeBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTechnicalOperatoryModeBinding.inflate(layoutInflater)
    }

    /**
     * Unlike close, this launches the default screen with CLEAR_TOP but neither finishes this
     * activity nor sets a result.
     */
    override fun goToDefault() {
        ActivityLauncher.start(
            this,
            Intent(this, MobileDefaultActivity::class.java),
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            null
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        configureToolbar(false, true)

        binding.confirmButton.setOnClickListener { presenter.onConfirmClicked() }

        // This is called last, so the layout and click listener are in place before the presenter
        // is told to start.
        presenter.onViewReady()
    }

    override fun showLoading() {
        binding.loadingView.show(SharedResources.loading)
    }

    override fun showPhoneNumber(phoneNumber: PhoneNumber) = with(binding) {
        loadingView.hide {
            // The number is localised with this activity's context and then run through
            // TextFormatter.
            phoneNumberText.text =
                TextFormatter.format(phoneNumber.toI18nFormattedNumber(this@TechnicalOperatoryModeActivity))
        }
    }

    override fun close() {
        with(binding) {
            loadingView.hide {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
