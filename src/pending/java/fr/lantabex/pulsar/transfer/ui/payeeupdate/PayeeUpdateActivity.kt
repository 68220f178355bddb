package fr.lantabex.pulsar.transfer.ui.payeeupdate

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.ui.BaseActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.dismissKeyboard
import fr.lantabex.pulsar.transfer.ui.widget.modalresult.ModalResult
import fr.lantabex.pulsar.transfer.ui.widget.modalresult.ModalResultHost
import org.koin.android.ext.android.get
import unnamed.ModalAction
import unnamed.PayeeItem
import unnamed.PayeeUpdateBinding
import unnamed.PayeeUpdatePresenter
import unnamed.PayeeUpdateView
import unnamed.ScreenTitles
import unnamed.TransferNameFilter
import unnamed.resetError

internal class PayeeUpdateActivity : BaseActivity<PayeeUpdateView, PayeeUpdatePresenter>(), PayeeUpdateView,
        ModalResultHost {

    override val titleRes: Int = ScreenTitles.payeeUpdate

    override val presenter: PayeeUpdatePresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PayeeUpdatePresenter>() }

    /**
     * Inflated on first access, which is the setContentView call in onScreenCreated.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PayeeUpdateBinding.inflate(layoutInflater) }
    private val nameFilter: TransferNameFilter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<TransferNameFilter>() }

    private var modalResult: ModalResult? = null

    override fun onScreenCreated(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        analytics.trackPage("virements_application_Pageload_modificationbeneficiaire")
        setupToolbar(isHome = false)

        // On lit la référence du bénéficiaire à modifier à partir de l'intent.
        val payeeReference = intent.extras?.getString("PAYEE_REFERENCE")

        // On lance le chargement du bénéficiaire.
        presenter.loadPayee(payeeReference)

        // On détecte les clics sur le bouton de validation pour sauvegarder le bénéficiaire
        binding.submitButton.setOnClickListener {
            presenter.save()
        }

        // Au départ, le bouton de validation est désactivé.
        setSaveEnabled(enabled = false)
    }

    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        presenter.setOwner(isChecked)
    }

    override fun showItem(item: PayeeItem) {
        binding.transferPayeeItemName.setText(item.name)
        binding.transferPayeeItemSwitch.isChecked = item.isChecked
        // The listener is attached only after the initial checked state is set, so loading an item
        // does not call setOwner.
        binding.transferPayeeItemSwitch.setOnCheckedChangeListener(checkedChangeListener)

        binding.transferPayeeName.resetError()

        // On détecte les modifications du champ associé au nom du bénéficiaire
        binding.transferPayeeItemName.apply {
            filters += nameFilter.inputFilter()
            // The watcher is added after setText on the name field, so the loaded name is not sent
            // to updateName; only later edits are.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // On informe le présenteur que le nom du bénéficiaire a été modifié.
                    presenter.updateName(s.toString())
                }
            })

            // On amène le curseur à la fin du champ
            requestFocus()
            // An empty or null text puts the cursor at position 0.
            setSelection(text?.length ?: 0)
        }

        if (!item.isOwnerVisible) {
            hideOwnerFields()
        }
    }

    private fun hideOwnerFields() {
        with(binding) {
            textViewTitular.visibility = View.GONE
            transferPayeeItemSwitch.visibility = View.GONE
        }
    }

    override fun setSaveEnabled(enabled: Boolean) {
        binding.submitButton.apply {
            isEnabled = enabled
            // Clickability follows the enabled state, so a disabled button ignores taps.
            isClickable = enabled
        }
    }

    override fun showLoading() {
        // The keyboard is closed before the loading modal appears over the form.
        dismissKeyboard()
        showModal(getString(fr.lantabex.pulsar.transfer.R.string.transfer_payee_udate_loading))
    }

    override fun dismissModal() {
        // Does nothing if no modal has been shown yet.
        modalResult?.dismiss()
    }

    override fun showSuccess(buttonAction: () -> Unit) {
        showSuccessModal(
                modalResult = modalResult,
                title = getString(fr.lantabex.pulsar.transfer.R.string.transfer_modification_payee_success_title),
                buttonTitle = getString(fr.lantabex.pulsar.transfer.R.string.transfer_payee_success_button),
                buttonAction = ModalAction(buttonAction)
        )
    }

    override fun showError(error: String) {
        showErrorModal(modalResult = modalResult, message = error)
    }

    /**
     * Le code résultat `RESULT_OK` est renvoyé à l'écran appelant avant de fermer l'écran.
     */
    override fun finishWithSuccess() {
        // The result is set before finish() so the calling screen receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showModal(text: String) {
        // Keeps the last modal created so dismissModal, showSuccess and showError act on it.
        modalResult = createModalResult(text = text)
    }

    override fun hostActivity(): AppCompatActivity = this
}
