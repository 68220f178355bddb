/*
 * Screen with no layout of its own. When the presenter calls openAppointment, it opens the URL in
 * a stateless web view with a header, titled with the appointment string, and then closes itself.
 */
package fr.lantabex.pulsar.contactred.ui.appointment

import android.os.Bundle
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import org.koin.android.ext.android.inject

internal class ContactAppointmentActivity :
	MvpActivityRed<ContactAppointmentContract.View, ContactAppointmentContract.Presenter>(),
	ContactAppointmentContract.View {

	override val presenter: ContactAppointmentContract.Presenter by inject()

	private fun openWebView(url: String, title: String) {
		PulsarSDK.webViewNavigator.openWebView(this, WebViewConfig(url, title, WebViewType.STATELESS_WEB_VIEW_HEADER))
		// Finishing right after the launch means leaving the web view does not return to this
		// empty screen.
		finish()
	}

	override fun openAppointment(url: String) {
		openWebView(url, getString(R.string.contact_appointment_title))
	}

	override fun initView(savedInstanceState: Bundle?) {}
}
