/*
 * Shows the EULA screen and forwards button taps to the presenter injected through Koin.
 * onViewCreated tracks the page load, wires both buttons and shows the loader. The presenter later
 * calls showEula, showAcceptDialog or showRefusalDialog. Accepting goes through a confirmation
 * dialog whose confirm button calls onAcceptConfirmed. Refusing only shows a dialog whose OK
 * button does nothing.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.eula

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.eula.EulaAdapter
import fr.lantabex.pulsar.sdk.ui.eula.model.Eula
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject

internal class MobPayEulaFragment :
    MvpFragment<MobPayEulaContract.View, MobPayEulaContract.Presenter>(),
    MobPayEulaContract.View {

    companion object {
        fun newInstance() = MobPayEulaFragment()
    }

    override val layoutId: Int = R.layout.mobpay_eula_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.track(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_CGU)
        // Accept asks the presenter for the confirmation dialog, and its tracking is done in
        // showAcceptDialog.
        view.findViewById<MaterialButton>(R.id.acceptConditions).setOnClickListener {
            presenter.onAcceptClicked()
        }
        view.findViewById<MaterialButton>(R.id.refuseConditions).setOnClickListener {
            tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_CGU_REFUSER)
            presenter.onRefuseClicked()
        }
        // Loader stays visible until the EULA content has been loaded
        view.findViewById<ContentLoadingProgressBar>(R.id.eulaLoader).show()
    }

    /**
     * Refusal is informational only: nothing is tracked or sent to the presenter when OK is
     * pressed.
     */
    override fun showRefusalDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.card_mobpay_eula_dialog_title)
            .setMessage(R.string.card_mobpay_eula_dialog_message_refuse)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create()
            .show()
    }

    /**
     * Cancel only records a tag and lets the dialog close, so the user stays on the EULA screen.
     */
    override fun showAcceptDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.card_mobpay_eula_dialog_title)
            .setMessage(R.string.card_mobpay_eula_dialog_message_accept)
            .setPositiveButton(R.string.card_mobpay_eula_dialog_action_confirm) { dialog, _ ->
                presenter.onAcceptConfirmed()
            }
            .setNegativeButton(R.string.card_mobpay_eula_dialog_action_cancel) { dialog, _ ->
                tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_CGU_ACCORD_ANNULER)
            }
            .create()
            .show()
        // The confirmation page tag is recorded when the dialog is shown, before either button is
        // pressed.
        tracker.track(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_CGU_ACCORD)
    }

    override fun showEula(eula: Eula) {
        // The recycler is made visible and filled in the block passed to the loader's hide call.
        view!!.findViewById<ContentLoadingProgressBar>(R.id.eulaLoader).hide {
            val recycler = view!!.findViewById<RecyclerView>(R.id.eulaRecycler)

            recycler.visibility = View.VISIBLE
            recycler.layoutManager = LinearLayoutManager(requireContext())
            // False lets the recycler's size follow changes in its content.
            recycler.setHasFixedSize(false)

            recycler.adapter = EulaAdapter(eula)
        }
    }

    /**
     * The template is formatted with the brand build variant first and codeEtab second. The result
     * is appended straight after serverUrl with no separator, so serverUrl or the template must
     * supply any slash. Lint's format check is silenced for this template.
     */
    @SuppressLint("StringFormatInvalid")
    override fun buildEulaUrl(serverUrl: String, codeEtab: String): String =
        "$serverUrl${getString(R.string.card_mobpay_eula_url_template, getString(R.string.brand_build_variant), codeEtab)}"

    override val presenter: MobPayEulaContract.Presenter by inject()
}
