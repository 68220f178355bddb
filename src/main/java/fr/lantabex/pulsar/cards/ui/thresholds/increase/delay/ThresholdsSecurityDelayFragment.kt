/*
 * Shows the security-delay step of the threshold increase. The continue button goes through the
 * injected presenter, which calls goToNextStep back on this view. That call then hands control to
 * the host activity's presenter through continueIncrease. The help button navigates to the path
 * held in the shared SDK string resource.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.increase.delay

import android.os.Bundle
import android.view.View
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.thresholds.increase.ThresholdsIncreaseActivity
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.navigateTo
import org.koin.android.ext.android.inject

class ThresholdsSecurityDelayFragment :
    MvpFragment<ThresholdsSecurityDelayContract.View, ThresholdsSecurityDelayContract.Presenter>(),
    ThresholdsSecurityDelayContract.View {

    companion object {

        fun newInstance() = ThresholdsSecurityDelayFragment()
    }

    override val presenter: ThresholdsSecurityDelayContract.Presenter by inject()
    override val layoutId: Int? = R.layout.thresholds_increase_security_delay_fragment

    /**
     * The host activity must be a ThresholdsIncreaseActivity, otherwise this cast throws.
     */
    override fun goToNextStep() {
        (activity as ThresholdsIncreaseActivity).presenter.continueIncrease()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialButton>(R.id.continueIncreaseAction).setOnClickListener {
            presenter.onContinueClicked()
        }

        view.findViewById<MaterialButton>(R.id.notEnrolledInfoAction).setOnClickListener {
            openSecurPassHelp()
        }
    }

    fun openSecurPassHelp() {
        // The safe call makes this do nothing when the fragment is not attached.
        activity?.navigateTo(fr.lantabex.pulsar.sdk.R.string.navigation_path_securpass)
    }
}
