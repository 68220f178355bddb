/*
 * Lets the user ask for a phone call. The button click goes to the presenter, which returns the
 * number through handleCall, where a dialog asks for confirmation before dialing.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.phone.change

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.navigation.makeCall
import fr.lantabex.pulsar.sdk.utils.extension.android.setDrawables
import kotlinx.android.synthetic.main.mobpay_phone_change_fragment.*
import org.koin.android.ext.android.inject

/**
 * Ecran permettant à l'utilisateur d'appeler pour changer le numéro de téléphone d'utilisation MobPay.
 */
class MobPayPhoneChangeFragment : MvpFragment<MobPayPhoneChangeContract.View, MobPayPhoneChangeContract.Presenter>(), MobPayPhoneChangeContract.View {

    override val presenter: MobPayPhoneChangeContract.Presenter by inject()
    override val layoutId: Int = R.layout.mobpay_phone_change_fragment

    companion object {
        fun newInstance() = MobPayPhoneChangeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        callAction.setOnClickListener {
            presenter.requestCall()
        }

        info.setDrawables(R.drawable.ic_picto_infobox_information)
    }

    override fun handleCall(phoneNumber: String) {
        // Built with requireContext, so handleCall must only run while the fragment is attached to
        // a context; otherwise it throws.
        val priceDialog = AlertDialog.Builder(requireContext()).apply {
            setMessage(phoneNumber)
            // Dialing happens only from the positive button, and the same string shown as the
            // message is the one passed to makeCall.
            setPositiveButton(R.string.card_mobpay_phone_change_call) { _, _ ->
                requireContext().makeCall(phoneNumber)
            }
            // Cancel only dismisses the dialog without dialing.
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
        }.create()

        priceDialog.show()
    }
}
