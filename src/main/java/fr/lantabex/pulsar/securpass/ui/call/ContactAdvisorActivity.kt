/*
 * Shows a contact-advisor screen whose title and description come from a ContactAdvisorType read
 * from the launching intent's extras, and whose contact button starts a call. The presenter is
 * injected through Koin. initView sets up the toolbar, resolves the type, then fills the
 * description box.
 */
package fr.lantabex.pulsar.securpass.ui.call

import android.os.Bundle
import android.view.View

import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.makeCall
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.call.type.ContactAdvisorType

import kotlinx.android.synthetic.main.contact_advisor_activity.*

import org.koin.android.ext.android.inject

class ContactAdvisorActivity : MvpActivity<ContactAdvisorContract.View, ContactAdvisorContract.Presenter>(),
    ContactAdvisorContract.View {

    override val presenter: ContactAdvisorContract.Presenter by inject()
    override val layoutId: Int = R.layout.contact_advisor_activity
    override val menuResId: Int? = R.menu.menu_generic_close
    /**
     * Kept when the intent carries no extras.
     */
    private var contactAdvisorType: ContactAdvisorType = ContactAdvisorType.NO_ELIGIBLE_SECURPASS

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        // Bundle.getInt returns 0 when the key is absent but other extras exist, so fromId(0)
        // is then used.
        intent?.extras?.getInt("CONTACT_TYPE")?.let { typeAsInt ->
            contactAdvisorType = ContactAdvisorType.fromId(typeAsInt)
        }
        // Must run after the type is resolved, because it reads the title and description
        // resources from contactAdvisorType.
        showNoPhoneDescription()
        contact.setOnClickListener {
            makeCall("0600000000")
        }
    }

    private fun showNoPhoneDescription() {
        noPhoneDescription.visibility = View.VISIBLE
        noPhoneDescription.setTitle(getString(contactAdvisorType.titleResource))
        noPhoneDescription.setInformation(getString(contactAdvisorType.descriptionResource))
        noPhoneDescription.setImage(R.drawable.ic_picto_infobox_information)
    }

    companion object
}
