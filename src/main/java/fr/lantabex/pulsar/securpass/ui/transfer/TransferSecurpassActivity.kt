/*
 * Start screen of a SECURPASS transfer. initView wires the transfer button to the injected
 * presenter and fills the subtitle with today's date. The presenter then calls one of the two
 * navigation methods. Each opens the next route and then finishes this activity, so the back
 * button does not return to this screen.
 */
package fr.lantabex.pulsar.securpass.ui.transfer

import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.extension.android.navigateTo
import fr.lantabex.pulsar.sdk.utils.extension.android.navigateWithArguments
import fr.lantabex.pulsar.securpass.ui.call.type.ContactAdvisorType
import org.koin.android.ext.android.inject
import java.util.Date

/**
 * Il s'agit de l'écran d'accueil du transfert de SECURPASS
 * Il permet à l'utilisateur de lancer le transfert
 */
internal class TransferSecurpassActivity : MvpActivity<
        TransferSecurpassContract.View,
        TransferSecurpassContract.Presenter>(),
    TransferSecurpassContract.View {

    override val layoutId: Int get() = R.layout.securpass_transfer_activity

    /**
     * Koin's inject is lazy, so the presenter is resolved the first time it is read, not when the
     * activity is built.
     */
    override val presenter: TransferSecurpassContract.Presenter by inject()

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        findViewById<MaterialButton>(R.id.help).setOnClickListener { onHelpClicked() }
        findViewById<MaterialButton>(R.id.transfer).setOnClickListener { presenter.onTransferClicked() }

        setDescriptionWithDate()
    }

    /**
     * The subtitle embeds today's date, formatted with a pattern read from string resources. It is
     * computed once, during initView.
     */
    private fun setDescriptionWithDate() {
        val today = Date()
        val dateFormat = getString(R.string.securpass_transfer_date_format)
        val formattedDate = DateUtils.formatWithPattern(today, dateFormat)

        val descriptionTextView = findViewById<TextView>(R.id.description)
        descriptionTextView.text = getString(R.string.securpass_transfer_mobile_subtitle, formattedDate)
    }

    private fun onHelpClicked(): Nothing {
        TODO("not implemented")
    }

    override fun navigateToContactAdvisor() {
        // The NO_ELIGIBLE_SECURPASS id is passed under the CONTACT_TYPE key so the contact-advisor
        // route gets the reason it was opened.
        navigateWithArguments(
            R.string.navigation_path_securpass_contact_advisor,
            bundleOf(
                "CONTACT_TYPE" to ContactAdvisorType.NO_ELIGIBLE_SECURPASS.id
            )
        )

        finish()
    }

    /**
     * Enrolment needs no arguments. It is reached only when the eligibility result reports a
     * phone.
     */
    override fun navigateToEnrolment() {
        navigateTo(
            path = R.string.navigation_path_securpass_enrolment
        )
        finish()
    }
}
