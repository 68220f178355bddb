/*
 * Shows a pending operation for the user to confirm or refuse. At start-up it reads the
 * transaction id and a JSON descriptor from the launching intent. The presenter turns the
 * descriptor into a title and description and pushes them back through showConfirmation. The
 * validate button fades in the background and slides in a PIN validation fragment. The refuse
 * button hands the id to the presenter, which closes the screen.
 */
package fr.lantabex.pulsar.securpass.ui.validation

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.keyboard.copyDefaultKeys
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinProcessType
import fr.lantabex.pulsar.securpass.ui.pin.PinValidationFragment
import fr.lantabex.pulsar.securpass.ui.pin.type.PinType
import kotlinx.android.synthetic.main.securpass_confirm_operation_activity.*
import org.koin.android.ext.android.inject

class ConfirmOperationActivity : MvpActivity<ConfirmOperationContract.View, ConfirmOperationContract.Presenter>(),
        ConfirmOperationContract.View {

    override val presenter: ConfirmOperationContract.Presenter by inject()
    /**
     * System long-animation duration in milliseconds, converted to Long for the background fade.
     * It is lazy so resources are read only after the activity exists, on the first validate
     * click.
     */
    private val animationDuration by lazy { resources.getInteger(android.R.integer.config_longAnimTime).toLong() }
    /**
     * Computed once and reused for every PIN fragment created by repeated validate clicks.
     */
    private val keyListForPinScreen by lazy { copyDefaultKeys() }
    private val objectMapper: ObjectMapperWrapper by inject()

    override val layoutId: Int? = R.layout.securpass_confirm_operation_activity
    override val menuId: Int? = R.menu.menu_generic_close

    override fun showConfirmation(confirmationTitle: String, confirmationDescription: String) {
        confirmOperationInfo.setTitle(confirmationTitle)
        confirmOperationInfo.setInformation(confirmationDescription)
    }

    /**
     * While the PIN fragment sits on the back stack, back returns to the confirmation view. The
     * activity itself closes only when no entries remain.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The id is read before the refuse listener is set because the listener's closure captures it.
     * A missing id throws here, during initialisation, not later on a click.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false)

        setValidationClickListener()
        val transactionId = intent.getTransactionId()
        val descriptor = intent.getTransactionDescriptor()
        setCancellationButtonClickListener(transactionId)
        presenter.presentDescriptor(descriptor)
    }

    private fun setValidationClickListener() {
        confirmOperationValidationButton.setOnDebouncedClickListener {
            // Fades the background to fully opaque over animationDuration while the PIN fragment
            // slides in.
            background.animate().setDuration(animationDuration).alpha(1f).start()
            replacePinFragment(PinValidationFragment.newInstance(PinType.VALIDATION, PinProcessType.VALIDATION, keyListForPinScreen))
        }
    }

    private fun setCancellationButtonClickListener(transactionId: String) {
        confirmOperationRefuseButton.setOnDebouncedClickListener {
            presenter.cancelOperation(transactionId)
        }
    }

    /**
     * Throws IllegalStateException when the launching intent has no id extra.
     */
    private fun Intent.getTransactionId(): String{
        return this.getStringExtra("EXTRA_SECUR_PASS_CONFIRM_OPERATION_ID")
                ?: throw IllegalStateException("Transaction id was not specified!")
    }

    /**
     * The descriptor travels as a JSON string extra and is rebuilt into a
     * SecurPassTransactionDescriptor by the injected object mapper.
     */
    private fun Intent.getTransactionDescriptor(): SecurPassTransactionDescriptor {
        val jsonDescriptor = this.getStringExtra("EXTRA_SECUR_PASS_CONFIRM_OPERATION_DESCRIPTOR")
        return objectMapper.readValue(jsonDescriptor, SecurPassTransactionDescriptor::class.java)
    }

    /**
     * Puts the fragment in the changePinFragmentContent container, entering and leaving with
     * slide-from-bottom animations.
     */
    private fun replacePinFragment(fragment: PinValidationFragment) {
        this.replaceFragment(
                R.id.changePinFragmentContent, fragment,
                R.anim.pulsar_slide_in_bottom,
                R.anim.pulsar_slide_out_bottom)
    }
}
