package fr.lantabex.pulsar.transfer.ui.payeeupdate

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.ui.BaseActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.transfer.ui.widget.modalresult.ModalResultDelegate
import fr.lantabex.pulsar.transfer.ui.widget.modalresult.ModalResultFragment
import org.koin.android.ext.android.get
import unnamed.PayeeUpdateBinding

internal class PayeeUpdateActivity : BaseActivity<PayeeUpdateContract.View, PayeeUpdateContract.Presenter>(), PayeeUpdateContract.View,
        ModalResultDelegate {

    override val presenter: PayeeUpdateContract.Presenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PayeeUpdateContract.Presenter>() }

    /**
     * Inflated on first access, which is the setContentView call in initView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PayeeUpdateBinding.inflate(layoutInflater) }

    private var modalResult: ModalResultFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        analytics.trackPage("virements_application_Pageload_modificationbeneficiaire")
        setupToolbar(showHome = true, showTitle = false)

        // On lit la référence du bénéficiaire à modifier à partir de l'intent.
        val payeeReference = intent.extras?.getString("PAYEE_REFERENCE")

        // On lance le chargement du bénéficiaire.
        presenter.loadPayeeDetail(payeeReference)

        // On détecte les clics sur le bouton de validation pour sauvegarder le bénéficiaire
        binding.submitButton.setOnClickListener {
            presenter.submitUpdate()
        }

        // Au départ, le bouton de validation est désactivé.
        setLoading(enabled = false)
    }

    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        presenter.setActive(isChecked)
    }

    override fun showPayee(payee: PayeeUIModel) {
        binding.transferPayeeItemName.setText(payee.name)
        binding.transferPayeeItemSwitch.isChecked = !payee.isDisabled
        // The listener is attached only after the initial checked state is set, so loading an item
        // does not call setOwner.
        binding.transferPayeeItemSwitch.setOnCheckedChangeListener(checkedChangeListener)

        binding.transferPayeeName.error = null

        // On détecte les modifications du champ associé au nom du bénéficiaire
        binding.transferPayeeItemName.apply {
            filters += EditTextUtils.createInputFilter()
            // The watcher is added after setText on the name field, so the loaded name is not sent
            // to updateName; only later edits are.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // On informe le présenteur que le nom du bénéficiaire a été modifié.
                    presenter.setName(s.toString())
                }
            })

            // On amène le curseur à la fin du champ
            requestFocus()
            // An empty or null text puts the cursor at position 0.
            setSelection(text?.length ?: 0)
        }

        if (!payee.onboardingEnabled) {
            hideOwnerFields()
        }
    }

    private fun hideOwnerFields() {
        with(binding) {
            textViewTitular.visibility = View.GONE
            transferPayeeItemSwitch.visibility = View.GONE
        }
    }

    override fun setLoading(enabled: Boolean) {
        binding.submitButton.apply {
            isEnabled = enabled
            // Clickability follows the enabled state, so a disabled button ignores taps.
            isClickable = enabled
        }
    }

    override fun showLoader() {
        // The keyboard is closed before the loading modal appears over the form.
        hideKeyboard()
        showModal(getString(fr.lantabex.pulsar.transfer.R.string.transfer_payee_udate_loading))
    }

    override fun hideLoader() {
        // Does nothing if no modal has been shown yet.
        modalResult?.dismiss()
    }

    override fun showEditionDialog(onOkEdiTionCointinue: () -> Unit) {
        displayModalSuccessMessageWithMainInformation(
                fragment = modalResult,
                title = getString(fr.lantabex.pulsar.transfer.R.string.transfer_modification_payee_success_title),
                action = onOkEdiTionCointinue,
                buttonLabel = fr.lantabex.pulsar.transfer.R.string.transfer_payee_success_button
        )
    }

    override fun displayTransferTechnicalError(error: Throwable?) {
        hideLoader()
        showError(error ?: IllegalStateException())
    }

    /**
     * Le code résultat `RESULT_OK` est renvoyé à l'écran appelant avant de fermer l'écran.
     */
    override fun close() {
        // The result is set before finish() so the calling screen receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showModal(text: String) {
        // Keeps the last modal created so dismissModal, showSuccess and showError act on it.
        modalResult = createModalResultFragment(loaderTitle = text)
    }

    override fun getActivityContext(): AppCompatActivity = this
}
