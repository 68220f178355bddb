/*
 * Displays the eligibility operatory-mode screen and forwards its button click to an injected
 * presenter, which drives the screen back through the view methods below. initView inflates the
 * layout and wires the button before it notifies the presenter, so presenter callbacks such as
 * showMention find the views ready. Both close and the back button report RESULT_OK to the caller
 * before the screen finishes.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.dqe.modop.eligibility

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import fr.lantabex.pulsar.profile.ui.media.MobileDefaultActivity
import fr.lantabex.pulsar.sdk.ui.BaseMvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asString

import org.koin.android.ext.android.inject

import unnamed.AppStrings
import unnamed.DqeEligibilityOperatoryModeBinding
import unnamed.DqeEligibilityOperatoryModePresenter
import unnamed.DqeEligibilityOperatoryModeView
import unnamed.Mention
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toStyledText

class DqeEligibilityOperatoryModeActivity :
    BaseMvpActivity<DqeEligibilityOperatoryModeView, DqeEligibilityOperatoryModePresenter>(), DqeEligibilityOperatoryModeView {
    override val presenter: DqeEligibilityOperatoryModePresenter by inject()

    /**
     * Built on first access, which is the setContentView call in initView; the unsynchronized lazy
     * relies on every access happening on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DqeEligibilityOperatoryModeBinding.inflate(layoutInflater)
    }

    private fun onActionClick(view: View) {
        presenter.onActionClicked()
    }

    override fun initView(bundle: Bundle?) {
        setContentView(binding.root)

        initScreenOrientation(false, true)

        binding.actionButton.setOnClickListener(this::onActionClick)
        // Called last so any view updates the presenter triggers land on an inflated, wired
        // layout.
        presenter.onViewCreated()
    }

    override fun openDefaultScreen() {
        val intent = Intent(this, MobileDefaultActivity::class.java)
        // Unlike close, this does not finish the current screen.
        launchActivity(intent, -1, null)
    }


    override fun showMention(mention: Mention) {
        // The mention is resolved against this context, then styled before display.
        binding.mentionText.text = mention.asString(this).toStyledText()
    }

    override fun showToaster() {
        binding.dqeModopToaster.startLoading()
    }

    override fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun hideToaster() {
        binding.dqeModopToaster.showMessage(AppStrings.toasterMessage)
    }

    override fun onBackPressed() {
        // Set before super, which finishes the activity, so leaving with the back button also
        // reports RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
