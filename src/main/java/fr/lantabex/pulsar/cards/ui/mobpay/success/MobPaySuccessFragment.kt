/*
 * Implements the contract's view as a fragment that labels the primary button by whether the
 * configured package is installed and forwards both button clicks to the injected presenter. The
 * presenter calls back into showActivationDialog, openApp or downloadApp, which all use the same
 * package-name string resource, so the check, store listing and launch target one package. Each
 * tracking event fires just before its matching presenter or helper call.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.success

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.PackageHelper
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import kotlinx.android.synthetic.main.mobpay_success_fragment.*
import org.koin.android.ext.android.inject

class MobPaySuccessFragment :
    MvpFragment<MobPaySuccessContract.View, MobPaySuccessContract.Presenter>(),
    MobPaySuccessContract.View {

    /**
     * Resolved lazily by Koin on first access, so a presenter binding must be registered before
     * the fragment touches it.
     */
    override val presenter: MobPaySuccessContract.Presenter by inject()

    override val layoutId: Int? = R.layout.mobpay_success_fragment

    override fun isPackageInstalled(): Boolean = PackageHelper.isAppInstalled(
        compatActivity, getString(R.string.card_mobpay_package_name)
    )

    override fun downloadApp() {
        tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_SUCCES_TELECHARGER_APPLICATION_PAIEMENT_MOBILE)
        PackageHelper.openStoreListing(compatActivity, getString(R.string.card_mobpay_package_name))
    }

    override fun showActivationDialog() {
        AlertDialog.Builder(compatActivity).apply {
            setTitle(R.string.card_mobpay_success_dialog_title)
            setMessage(R.string.card_mobpay_success_dialog_message)
            // Only a positive button is set, so dismissing the dialog any other way calls nothing
            // and the flow stays on this screen.
            setPositiveButton(R.string.card_mobpay_success_dialog_ok) { _, _ ->
                tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_ACTIVER_PAIEMENT_MOBILE)
                presenter.onActivationConfirmed()
            }
        }.create().show()
    }

    override fun openApp() {
        tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_SUCCES_OUVRIR_APPLICATION_PAIEMENT_MOBILE)
        CardNavigationHelper.openApp(compatActivity, getString(R.string.card_mobpay_package_name))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is chosen once here, while the presenter re-checks installation on confirm, so
        // the action taken can differ from a stale label.
        primaryAction.text = if (isPackageInstalled()) {
            getString(R.string.card_mobpay_success_open_app)
        } else {
            getString(R.string.card_mobpay_success_download_app)
        }
        primaryAction.setOnClickListener {
            presenter.onPrimaryActionClicked()
        }
        secondaryAction
            .setOnClickListener {
                tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_SUCCES_PLUSTARD)
                presenter.onLaterClicked()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = MobPaySuccessFragment()
    }
}
