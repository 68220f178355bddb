package fr.lantabex.pulsar.cards.ui.thresholds.increase

import android.os.Bundle
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters
import fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm.ThresholdsIncreaseConfirmFragment
import fr.lantabex.pulsar.cards.ui.thresholds.increase.delay.ThresholdsSecurityDelayFragment
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment

/**
 * The raise of a card's limits: without Securpass on the device, the security delay is told
 * first; then the new limits are chosen and confirmed. Answers RESULT_OK once they are raised.
 */
class ThresholdsIncreaseActivity : AbstractActivity() {

    override val layoutId: Int = R.layout.thresholds_increase_activity

    /** The steps of the raise. */
    val presenter = Steps()

    private val parameters: ThresholdsModificationParameters
        get() = intent.getSerializableExtra(EXTRA_PARAMETERS) as ThresholdsModificationParameters

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        setTitle(R.string.card_thresholds_increase_title)
        if (savedInstanceState == null) {
            if (parameters.isActivated) presenter.continueIncrease() else show(ThresholdsSecurityDelayFragment.newInstance())
        }
    }

    private fun show(fragment: Fragment) = replaceFragment(R.id.thresholdsIncreaseContainer, fragment)

    inner class Steps {
        /** From the security delay to the choice of the new limits. */
        fun continueIncrease() = with(parameters) {
            show(ThresholdsIncreaseConfirmFragment.newInstance(id, permanentCode, "$oldPaymentAmount €", "$oldWithdrawalAmount €"))
        }
    }

    companion object {
        const val EXTRA_PARAMETERS = "THRESHOLDS_MODIFICATION_PARAMETERS"
    }
}
