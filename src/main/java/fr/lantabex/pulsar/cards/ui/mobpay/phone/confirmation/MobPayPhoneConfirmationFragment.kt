/*
 * Shows a loader while the presenter fetches the secured phone number, then reveals the
 * confirmation layout with the message it sends back. The continue button hides that layout, shows
 * the loader again and asks the presenter to confirm enrolment, while the change button goes
 * straight to the presenter. The presenter ends each of these requests with displayPhoneMessage or
 * trackTag, and both hide the loader before acting.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import kotlinx.android.synthetic.main.mobpay_phone_confirmation_fragment.*
import org.koin.android.ext.android.inject

class MobPayPhoneConfirmationFragment : MvpFragment<MobPayPhoneConfirmationContract.View, MobPayPhoneConfirmationContract.Presenter>(), MobPayPhoneConfirmationContract.View {

    companion object {
        fun newInstance(): MobPayPhoneConfirmationFragment = MobPayPhoneConfirmationFragment()
    }

    override val presenter: MobPayPhoneConfirmationContract.Presenter by inject()

    override val layoutId: Int = R.layout.mobpay_phone_confirmation_fragment

    override fun displayPhoneMessage(msg: StringFactory) {
        registrationLoader.hide {
            confirmationLayout.visibility = View.VISIBLE
            message.text = msg.resolve(fragmentContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tagManager.tag(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_CONFIRMATION_NUMERO)

        changeAction.setOnClickListener { presenter.changePhoneNumber() }

        continueAction.setOnClickListener {
            confirmationLayout.visibility = View.GONE
            registrationLoader.show()
            presenter.confirmEnrolment()
        }

        registrationLoader.show()
        presenter.loadSecureMobilePhone()
    }

    override fun trackTag(tagType: TagType) {
        // The tag is sent inside the hide callback. The confirmation layout stays hidden here,
        // because only displayPhoneMessage makes it visible.
        registrationLoader.hide { tagManager.tag(tagType) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
