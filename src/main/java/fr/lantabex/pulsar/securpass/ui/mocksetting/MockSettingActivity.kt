/*
 * Lets the user set a stored SecurPass state from one screen: a spinner of enrolment statuses and
 * four switches each pass their change to the presenter, which sends back the state to show.
 * onCreate builds the spinner and installs the switch listeners before asking the presenter to
 * load the current state, so the loaded values go into controls that are already wired. A checked
 * change made by showEnrolmentState therefore also reaches the matching presenter setter. The
 * presenter is injected with Koin and calls back through the View methods below.
 */
package fr.lantabex.pulsar.securpass.ui.mocksetting

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility
import kotlinx.android.synthetic.main.mock_setting_activity.*
import org.koin.android.ext.android.inject

class MockSettingActivity : MvpActivity<MockSettingContract.View, MockSettingContract.Presenter>(),
    MockSettingContract.View {

    /** @see MvpActivity.presenter */
    override val presenter: MockSettingContract.Presenter by inject()

    /** @see MvpActivity.layoutId */
    override val layoutId = R.layout.mock_setting_activity

    /** @see MvpActivity.isNavigationEnabled */
    override val isNavigationEnabled: Boolean = true

    /** @see MvpActivity.navigationItemId */
    override val navigationItemId: Int = R.id.nav_extra

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupEnrolmentSpinner()
        setupSwitches()
        // Called last, so the state it pushes goes into a spinner that already has its adapter and
        // into switches that already have their listeners.
        presenter.loadUserState()
    }

    /** @see [MockSettingContract.View.showUserState] */
    override fun showUserState(description: String) {
        userState.text = description
    }

    /** @see [MockSettingContract.View.setSecurpassOnThisDeviceVisible] */
    override fun setSecurpassOnThisDeviceVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the switch's space in the layout while it is hidden.
        securpassOnThisDevice.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    /** @see [MockSettingContract.View.showEnrolmentState] */
    override fun showEnrolmentState(
        securpassStatus: EnrolmentInformationType,
        eligibility: SecurpassEligibility,
        securpassOnThisDevice: Boolean,
        hasReachMaxSecurpass: Boolean
    ) {
        hasCb.isChecked = eligibility.hasCreditCard
        hasPhoneNumber.isChecked = eligibility.hasPhone
        // The this. is needed because the parameter of the same name hides the switch view.
        this.securpassOnThisDevice.isChecked = securpassOnThisDevice
        maxSecurpass.isChecked = hasReachMaxSecurpass
        // The spinner position equals the enum's index because setupEnrolmentSpinner builds the
        // adapter from values() in the same order.
        enrollmentStatus.setSelection(EnrolmentInformationType.values().indexOf(securpassStatus))
    }

    /**
     * Method for initialize spinner adapter
     */
    private fun setupEnrolmentSpinner() {
        val availableStatusList = EnrolmentInformationType.values()

        // Labels come from the enum names, so ACTIVATED_STATUS becomes "ACTIVATED " with a
        // trailing space.
        val statusList = availableStatusList.map { status -> status.name.formatEnrolmentStatus() }

        val statusAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, statusList)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        enrollmentStatus.adapter = statusAdapter

        enrollmentStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes availableStatusList directly, since the adapter list was mapped
                // from it one to one and in order.
                presenter.setEnrolmentStatus(availableStatusList[position])
            }
        }
    }

    private fun setupSwitches() {
        hasCb.setOnCheckedChangeListener { _, isChecked ->
            presenter.setHasCb(isChecked)
        }
        hasPhoneNumber.setOnCheckedChangeListener { _, isChecked ->
            presenter.setHasPhoneNumber(isChecked)
        }
        securpassOnThisDevice.setOnCheckedChangeListener { _, isChecked ->
            presenter.setSecurpassOnThisDevice(isChecked)
        }
        maxSecurpass.setOnCheckedChangeListener { _, isChecked ->
            presenter.setMaxSecurpass(isChecked)
        }
    }

    /**
     * Underscores become spaces before the suffix is cut, so IN_PROGRESS_STATUS gives "IN PROGRESS
     * ". A name without the STATUS suffix only gets its underscores replaced.
     */
    private fun String.formatEnrolmentStatus() = replace("_", " ").removeSuffix("STATUS")

}
