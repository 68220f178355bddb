/*
 * The presenter adds nothing to its base, and the view's only extra duty is opening a URL.
 */
package fr.lantabex.pulsar.contactred.ui.appointment

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface ContactAppointmentContract {

	interface Presenter : BasePresenter<View>

	interface View : BaseViewRed<Presenter> {
		fun openAppointment(url: String)
	}
}
