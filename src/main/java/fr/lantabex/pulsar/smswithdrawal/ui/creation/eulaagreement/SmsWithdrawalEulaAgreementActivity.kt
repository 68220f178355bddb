/*
 * Shows the inherited EULA screen with a confirm dock and, when the user confirms, passes the
 * withdrawal question read from the launching intent to the agreement presenter. The presenter
 * drives the loader through showLoading and hideLoading and finishes by calling openNextStep,
 * which opens the receipt and closes this screen. The presenter is attached before the base view
 * is initialised and stopped in onDestroy.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openReceipt
import fr.lantabex.pulsar.smswithdrawal.ui.eula.SmsWithdrawalEulaActivity
import org.koin.android.ext.android.inject

internal class SmsWithdrawalEulaAgreementActivity : SmsWithdrawalEulaActivity(),
    SmsWithdrawalEulaAgreementContract.View {

    private val agreementPresenter: SmsWithdrawalEulaAgreementContract.Presenter by inject()

    override fun initView(savedInstanceState: Bundle?) {
        // Attaching first ensures the presenter already holds this view when start runs.
        agreementPresenter.attachView(this)
        super.initView(savedInstanceState)
        agreementPresenter.start()
        // The question is read once here and captured by the click listener below.
        val withdrawalQuestion = with(SmsWithdrawalIntentHelper) { intent.getWithdrawalQuestion() }
        setupConfirmButton(withdrawalQuestion)
    }

    private fun setupConfirmButton(smsWithdrawalQuestion: SmsWithdrawalQuestion) {
        binding.dock.visibility = View.VISIBLE

        binding.confirmButton.setOnClickListener {
            agreementPresenter.createWithdrawal(smsWithdrawalQuestion)
        }
    }

    override fun showLoading() {
        binding.loader.show(getString(R.string.sms_withdrawal_loading))
    }

    override fun hideLoading() {
        binding.loader.hide()
    }

    override fun openNextStep(smsWithdrawalInit: SmsWithdrawalInit, phoneNumber: String) {
        openReceipt(smsWithdrawalInit, phoneNumber)
        // Finishing removes this screen, so going back from the receipt does not return to the
        // agreement.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        agreementPresenter.stop()
    }
}
