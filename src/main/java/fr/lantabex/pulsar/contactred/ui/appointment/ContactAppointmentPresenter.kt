package fr.lantabex.pulsar.contactred.ui.appointment

import fr.lantabex.pulsar.contact.configuration.ContactParams
import fr.lantabex.pulsar.contact.configuration.contactConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.configuration.wsBadContext
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class ContactAppointmentPresenter(
	scheduler: SchedulerProvider,
	private val pulsarConfig: PulsarConfiguration
) : AbstractPresenterRed<ContactAppointmentContract.View>(scheduler),
																				ContactAppointmentContract.Presenter {

	/**
	 * Append to url:
	 * idc : encrypted subscriber number
	 * region: bank code
	 * ismobile : flag to indicate mobile
	 */
	private fun buildAppointmentUrl(url: String): String {
		// A missing legacy context or auth response leaves idc as the text null.
		val connection = pulsarConfig.wsBadContext()?.authResponse
		// The url must not already have a query string, since "?" is always appended.
		return url + "?idc=${connection?.numeroAbonneCrypte}&region=${pulsarConfig.user.bankCode}&ismobile=1"
	}

	override fun start() {
		super<AbstractPresenterRed>.start()
		// Built on each start, so it uses the current auth response and bank.
		view().openAppointment(
			buildAppointmentUrl(pulsarConfig.contactConfiguration().getParam(ContactParams.APPOINTMENT) as? String ?: "")
		)
	}
}
