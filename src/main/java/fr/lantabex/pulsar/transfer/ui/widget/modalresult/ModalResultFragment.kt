/*
 * Dialog fragment that starts a titled loader when its view is created and, once told the outcome,
 * finishes the loader as success or error. It then vibrates and fades in an optional information
 * line and an action button. The button runs the caller's action and then dismisses the dialog.
 * The title travels from createAndShow through the fragment arguments to onViewCreated, and
 * finishLoaderAndDisplayResult must come after that binding or it returns without effect.
 * Vibration is delegated to a ViewWithVibrator resolved from Koin.
 */
package fr.lantabex.pulsar.transfer.ui.widget.modalresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toSpanned
import fr.lantabex.pulsar.sdk.utils.vibrator.ViewWithVibrator
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.core.context.KoinContextHandler

class ModalResultFragment : AppCompatDialogFragment(), ViewWithVibrator  {

    /**
     * Resolved from the global Koin context while the fragment is constructed, so a
     * ViewWithVibrator binding must already be registered or creation fails.
     */
    private val vibrator: ViewWithVibrator = KoinContextHandler.get().get()

    /**
     * These lateinit views are assigned only in onViewCreated, and finishLoaderAndDisplayResult
     * checks that the loader has been bound before touching any of them.
     */
    private lateinit var container: ConstraintLayout
    private lateinit var informationDetailText: TextView
    private lateinit var actionButton: Button
    private lateinit var dialogLoader: ContentLoadingProgressBar

    companion object {
        fun createAndShow(parentActivity: AppCompatActivity, title: String): ModalResultFragment {
            val modalMessageFragment = ModalResultFragment()
            modalMessageFragment.arguments = bundleOf("KEY_TITLE" to title)
            // Showing into a finishing activity is skipped, but the unshown fragment is still
            // returned to the caller.
            if (!parentActivity.isFinishing()) modalMessageFragment.show(
                parentActivity.supportFragmentManager,
                "MessageDialog"
            )
            return modalMessageFragment
        }
    }

    private fun showActionButton(text: String, action: () -> Unit) {
        actionButton.visibility = View.VISIBLE
        actionButton.text = text
        // The action runs before dismiss, so it executes while the dialog is still attached.
        actionButton.setOnClickListener {
            action.invoke()
            dismiss()
        }
    }

    private fun fadeInViews() {
        // One Animation instance drives both views, so the button and the detail text fade in
        // together.
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_animation_300)
        actionButton.startAnimation(fadeInAnimation)
        informationDetailText.startAnimation(fadeInAnimation)
    }

    private fun showInformation(text: String) {
        informationDetailText.visibility = View.VISIBLE
        informationDetailText.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Bpce_Pulsar)
        // Back press and outside touches cannot close the dialog, so the action button's dismiss
        // is the only way out shown here.
        this.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.modal_result_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            container = findViewById(R.id.modalResultContainer)
            informationDetailText = findViewById(R.id.modalResultInformationDetail)
            actionButton = findViewById(R.id.modalResultActionButton)
            dialogLoader = findViewById(R.id.modalResultLoader)
        }

        dialogLoader.startLoading(
            arguments?.getString("KEY_TITLE") ?: ""
        )
    }

    /**
     * Uses views bound in onViewCreated, so it does nothing before the view is created (for
     * example when the activity was finishing and the dialog was never shown).
     */
    fun finishLoaderAndDisplayResult(
        isSuccess: Boolean,
        title: String = "",
        message: String? = null,
        information: String? = null,
        buttonActionTitle: String,
        buttonAction: () -> Unit
    ) {
        // Both outcomes share this reveal step, which runs inside the loader's completion callback
        // right after the matching vibration.
        val displayResultAction: () -> Unit =
            { displayResult(information, buttonActionTitle, buttonAction) }

        if (!::dialogLoader.isInitialized) return

        if (isSuccess) {
            dialogLoader.finishWithSuccess(
                title,
                message?.let { msg -> msg.toSpanned() }) {
                playSuccessVibration()
                displayResultAction()
            }
        } else {
            dialogLoader.finishWithError(
                title,
                message?.let { msg -> msg.toSpanned() }) {
                playErrorVibration()
                displayResultAction()
            }
        }
    }

    private fun displayResult(
        information: String?, buttonLabel: String, action: () -> Unit
    ) {
        // A null information value leaves the detail text view untouched.
        information?.let { showInformation(text = information) }
        showActionButton(text = buttonLabel, action = action)
        fadeInViews()
    }

    override fun playErrorVibration() {
        vibrator.playErrorVibration()
    }

    override fun playSuccessVibration() {
        vibrator.playSuccessVibration()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
