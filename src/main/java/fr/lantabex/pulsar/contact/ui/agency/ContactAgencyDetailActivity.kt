/*
 * Drives the agency contact detail screen as the View half of an MVP contract: a presenter
 * injected through Koin pushes state in through the override setters, and user taps go back to
 * presenter methods. initView attaches the inflated layout and wires the geolocation tap. The
 * presenter then fills in the texts and the loading or error state, and supplies the menu entries,
 * open days and schedule items. Each of those items is mapped to a row adapter whose click
 * callback is a presenter method reference. The only mutable state besides the lazy binding is
 * bottomSheetDialog, set when the schedule sheet opens and cleared when it is dismissed.
 */
package fr.lantabex.pulsar.contact.ui.agency

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.databinding.ContactAgencyDetailActivityBinding
import fr.lantabex.pulsar.contact.databinding.OptimalInformationDialogBinding
import fr.lantabex.pulsar.contact.ui.agency.adapter.AgencyMenuEntry
import fr.lantabex.pulsar.contact.ui.agency.adapter.AgencyOpenDaysItemAdapter
import fr.lantabex.pulsar.contact.ui.agency.adapter.Call
import fr.lantabex.pulsar.contact.ui.agency.adapter.MakeAppointment
import fr.lantabex.pulsar.contact.ui.agency.adapter.OptimalInformationDialogAdapter
import fr.lantabex.pulsar.contact.ui.agency.adapter.OptimalInformationDialogItem
import fr.lantabex.pulsar.contact.ui.agency.adapter.SendMessage
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.sendEmail
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.utils.clipboard.copyToClipboard
import fr.lantabex.pulsar.sdk.utils.extension.android.callNumber
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toStyledText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asCharSequence
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asString
import fr.lantabex.pulsar.ui.adapters.LabelDetailPictoItemAdapter
import fr.lantabex.pulsar.ui.adapters.LabelPictoItemAdapter
import fr.lantabex.pulsar.ui.adapters.MentionItemAdapter
import fr.lantabex.pulsar.ui.adapters.PrimaryButtonAdapter
import fr.lantabex.pulsar.ui.adapters.SectionLargeCenteredItemAdapter
import fr.lantabex.pulsar.ui.adapters.TertiaryButtonAdapter
import fr.lantabex.pulsar.ui.adapters.TextItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.applyDivider
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.getDrawableCompat
import org.koin.android.ext.android.inject

class ContactAgencyDetailActivity :
    MvpActivity<ContactAgencyDetailContract.View,
        ContactAgencyDetailContract.Presenter>(),
    ContactAgencyDetailContract.View {

    val rootId: Int
        get() = R.id.Z

    override val presenter: ContactAgencyDetailContract.Presenter by inject()
    /**
     * Inflated on first access with no locking, which relies on every access happening on the UI
     * thread; initView must run before the setters so that the views they touch are the ones
     * attached as content.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ContactAgencyDetailActivityBinding.inflate(layoutInflater) }

    /**
     * Schedule sheet currently open, kept so that dismissScheduleDialog can close it later; null
     * when no sheet is showing.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    public override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true)

        // The click only notifies the presenter; any map opening comes back through openMap or
        // openAddressInMap.
        binding.agencyImageIndicatorGeolocation.setOnClickListener { presenter.onGeolocationClick() }
    }

    override fun setGeolocationVisible(isVisible: Boolean) {
        binding.agencyImageIndicatorGeolocation.isVisible = isVisible
    }

    override fun setGeolocationImage(image: Int) {
        binding.agencyImage.setImageDrawable(getDrawableCompat(image))
    }

    override fun openAppointmentBooking() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_APPOINTMENT_BOOKING)
    }

    override fun showAppointmentIndicator() = with(binding.agencyTextIndicatorAppointment) { isVisible = true }

    override fun openMail() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_MAIL_TO, NavigationParameters(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun openMap(latitude: Double, longitude: Double) {
        // q repeats the coordinates so map apps place a pin at the point and z sets the zoom, e.g.
        // 48.85 and 2.35 give "geo:48.85,2.35?q=48.85,2.35&z=12".
        val geoUri = "geo:$latitude,$longitude?q=$latitude,$longitude&z=12"
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
        startActivity(mapIntent)
    }

    override fun openAddressInMap(address: String) {
        // Uses 0,0 as the centre and lets the map app search the encoded text, e.g. "12 Main St"
        // becomes q=12%20Main%20St.
        val geoUri = "geo:0,0?q=${Uri.encode(address)}&z=12"
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
        startActivity(mapIntent)
    }

    override fun callPhone(phoneNumber: String) {
        callNumber(phoneNumber)
    }

    /**
     * Starts the call and then closes the schedule sheet; the dismissal does nothing when no sheet
     * is open.
     */
    override fun callPhoneAndDismiss(phoneNumber: String) {
        callNumber(phoneNumber)
        dismissScheduleDialog()
    }

    override fun sendEmail(emailRecipient: String, body: StringFactory) {
        // The three-argument call resolves to the imported sendEmail helper rather than this
        // two-parameter override, so it does not recurse; the body is resolved against this
        // context first.
        sendEmail(emailRecipient, body.asString(this), "")
    }

    override fun setTextAndClosingHour(text: StringFactory, closingHour: StringFactory?) {
        binding.agencyTextIndicator.text = text.asCharSequence(this)
        // A null closing hour clears the second line and hides it, so a stale hour never stays
        // visible.
        binding.agencyTextIndicatorClosing.text = closingHour?.asCharSequence(this)
        binding.agencyTextIndicatorClosing.isVisible = closingHour != null
    }

    override fun setAdvisorAndAgency(advisorLabel: String, agencyLabel: StringFactory) {
        // This method and setTitleAndDescription write the same two views, so whichever the
        // presenter calls last decides what is shown.
        binding.agencyTitleText.text = advisorLabel.toStyledText()
        binding.agencyDescriptionText.text = agencyLabel.asString(this)
    }

    override fun setTitleAndDescription(title: StringFactory, description: Int) {
        binding.agencyTitleText.text = title.asString(this)
        binding.agencyDescriptionText.text = getString(description).toStyledText()
    }

    override fun hideLoader(showContactContent: Boolean) {
        // Content visibility is set inside the block given to hide, not right away; passing false
        // leaves the content hidden once the shimmer goes.
        binding.shimmeringView.hide { binding.contactContentReady.isVisible = showContactContent }
    }

    override fun stopLoading() {
        // Stops the animation without hiding the shimmer view, and hides the content.
        binding.shimmeringView.stopShimmerAnimation()
        binding.contactContentReady.isGone = true
    }

    override fun setToolbarTitle(title: Int) {
        binding.toolbar.title = getString(title)
    }

    override fun showAgencyError() {
        binding.shimmeringView.hide {
            binding.contactErrorLayout.root.isVisible = true
            binding.contactContentReady.isGone = true
        }
    }

    override fun hideAgencyDetails() {
        // showOpenDays makes this group visible again, so the later of the two calls wins.
        binding.agencyDetailGroup.isGone = true
    }

    override fun setAgencyAddress(agencyLabel: StringFactory?, address: String) {
        // A null label becomes "", so the copied text then starts with a space: "Central" with "10
        // Main St" gives "Central 10 Main St", and no label gives " 10 Main St".
        val agency = agencyLabel?.asString(this) ?: ""
        binding.agencyNameText.text = agency
        val copyAddress = "$agency $address"

        binding.agencyNameText.setOnClickListener { copyToClipboard(copyAddress) }
        // With an empty address the address view keeps its layout visibility and gets no listener,
        // while a tap on the name still copies the agency followed by a space.
        if (address.isNotEmpty()) {
            binding.agencyAddressText.isVisible = true
            binding.agencyAddressText.text = address
            binding.agencyAddressText.setOnClickListener { copyToClipboard(copyAddress) }
        }
    }

    override fun showMenu(adapterMenuList: List<AgencyMenuEntry>) {
        val itemAdapters = adapterMenuList.map { createMenuItemAdapter(it) }

        // A new adapter replaces any previous list, so repeated calls do not append rows.
        binding.agencyMenuRecyclerView.adapter = GenericRecyclerViewAdapter(itemAdapters)
        binding.agencyMenuRecyclerView.applyDivider()
    }

    override fun showOpenDays(openDaysList: List<AgencyOpenDaysUi>) {
        val itemAdapters = openDaysList.map { AgencyOpenDaysItemAdapter(it) }

        binding.agencyOpenDaysRecyclerView.adapter = GenericRecyclerViewAdapter(itemAdapters)
        binding.agencyDetailGroup.isVisible = true
    }

    /**
     * The single-argument call resolves here, and the two-argument call goes to the imported
     * helper, labelled with R.string.s; the R.string.r toast follows the copy.
     */
    private fun copyToClipboard(address: String) {
        val phone = getString(R.string.s)
        copyToClipboard(phone, address)
        showToast(R.string.r)
    }

    override fun showSchedule(scheduleItems: List<OptimalInformationDialogItem>) {
        binding.agencyScheduleButton.isVisible = true
        // The listener captures this list, so each tap builds the sheet from the items of the
        // latest showSchedule call.
        binding.agencyScheduleButton.setOnClickListener {
            showScheduleDialog(scheduleItems)
        }
    }

    /**
     * Each opening inflates a fresh layout, records a page view through the tracker and overwrites
     * bottomSheetDialog with the new sheet.
     */
    private fun showScheduleDialog(scheduleItems: List<OptimalInformationDialogItem>) {
        val dialogView = OptimalInformationDialogBinding.inflate(layoutInflater)

        tracker.trackPage(presenter.getCurrentScreenTagName())

        val itemAdapters = scheduleItems.map { createScheduleItemAdapter(it) }

        dialogView.optimalInformationContent.adapter = GenericRecyclerViewAdapter(itemAdapters)
        dialogView.optimalInformationContent.isVisible = true

        bottomSheetDialog = createSimpleModalDialog(dialogView.root)
        bottomSheetDialog?.show()
    }

    override fun dismissScheduleDialog() {
        bottomSheetDialog?.dismiss()
        // Clearing the reference makes a second dismiss, or a later callPhoneAndDismiss, a no-op.
        bottomSheetDialog = null
    }

    /**
     * Used as an expression, this when must be exhaustive, so any new AgencyMenuEntry subtype
     * needs a branch here; only Call uses the label-detail adapter.
     */
    private fun createMenuItemAdapter(item: AgencyMenuEntry) =
        when (item) {
            is SendMessage -> {
                LabelPictoItemAdapter(item, presenter::sendMessageClicked)
            }
            is MakeAppointment -> {
                LabelPictoItemAdapter(item, presenter::makeAppointmentClicked)
            }
            is Call -> {
                LabelDetailPictoItemAdapter(item, presenter::callClicked)
            }
        }

    /**
     * Also exhaustive over OptimalInformationDialogItem. Only the two button types carry
     * callbacks: the primary button reports a call to the presenter and the secondary one a
     * cancel.
     */
    private fun createScheduleItemAdapter(item: OptimalInformationDialogItem) =
        when (item) {
            is OptimalInformationDialogItem.Description -> { TextItemAdapter(item) }
            is OptimalInformationDialogItem.PrimaryButton -> {
                PrimaryButtonAdapter(item, presenter::onOptimalCallClicked)
            }
            is OptimalInformationDialogItem.Schedule -> { OptimalInformationDialogAdapter(item) }
            is OptimalInformationDialogItem.Title -> { SectionLargeCenteredItemAdapter(item) }
            is OptimalInformationDialogItem.Mention -> { MentionItemAdapter(item) }
            is OptimalInformationDialogItem.SecondaryButton -> {
                TertiaryButtonAdapter(item, presenter::onOptimalCallCanceled)
            }
        }
}
