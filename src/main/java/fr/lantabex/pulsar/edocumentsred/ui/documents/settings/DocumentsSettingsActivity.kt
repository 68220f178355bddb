/*
 * Activity for the documents settings screen, driven by an injected presenter through the View
 * callbacks. The presenter reports loading and errors on the toolbar progress bar, and pushes
 * switch items and section items into one shared SettingsAdapter. It can also open dialogs, or
 * start the terms screen through resultLauncher; when that screen returns RESULT_CANCELED,
 * onSettingsChanged is called back. initView attaches the layout and the recycler view, and
 * requestLoadSettings starts a load.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsSettingsActivityBinding
import fr.lantabex.pulsar.edocumentsred.ui.controller.openDocumentsTerms
import fr.lantabex.pulsar.edocumentsred.ui.documents.adapter.SubscriptionSwitchItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SettingsAdapter
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.recyclerview.setup
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.createModalDialog
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar
import org.koin.android.ext.android.inject

internal class DocumentsSettingsActivity :
    MvpActivityRed<DocumentsSettingsContract.View, DocumentsSettingsContract.Presenter>(),
    DocumentsSettingsContract.View {
    /**
     * Resolved from Koin on first access, not at construction.
     */
    override val presenter: DocumentsSettingsContract.Presenter by inject()
    /**
     * Inflated once without synchronisation, so it should only be touched from the main thread.
     * The same instance is the one attached by setContentView in initView.
     */
    private val binding: EdocumentsSettingsActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        EdocumentsSettingsActivityBinding.inflate(layoutInflater)
    }
    private val settingsAdapter: SettingsAdapter = SettingsAdapter()
    /**
     * Registered as a property initialiser because registerForActivityResult must be called before
     * the activity reaches STARTED. Registering later, for example in a click handler, throws.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            // The presenter is only notified when the launched screen was cancelled
            if (result.resultCode == RESULT_CANCELED) {
                presenter.onSettingsChanged()
            }
        }

    /**
     * Elements that are not SubscriptionSwitchItemAdapter are dropped silently. For example,
     * [switchA, "x", switchB] refreshes only switchA and switchB.
     */
    override fun showSettings(items: List<*>) {
        settingsAdapter.refreshSwitchItems(items.filterIsInstance<SubscriptionSwitchItemAdapter>())
    }

    /**
     * Only ItemAdapter instances reach the adapter, and anything else in the list is ignored.
     */
    override fun showSectionItems(itemsAdapter: List<*>) {
        settingsAdapter.updateItems(itemsAdapter.filterIsInstance<ItemAdapter<*>>())
    }

    override fun showError() {
        binding.progressBar.showError(R.string.edocuments_settings_error)
    }

    override fun launchNavigation() {
        openDocumentsTerms(resultLauncher)
    }

    override fun showInformationPopup(
        title: StringFactory,
        message: StringFactory,
        positiveLabel: StringFactory,
        positiveAction: (() -> Unit)?,
        negativeAction: (() -> Unit)?,
    ) {
        // A non-null negativeAction gives a two-button dialog whose minor button, labelled with
        // the cancel string, runs it. Otherwise a single-button dialog is shown. In both cases
        // positiveAction may be null, and each button dismisses the sheet after its action runs.
        negativeAction?.let { action ->
            createModalDialog(
                context = this,
                title = title.resolve(this),
                message = message.resolve(this),
                buttons = DialogButtons.MajorMinor(
                    majorLabel = positiveLabel.resolve(this),
                    majorAction = { bottomSheet ->
                        positiveAction?.invoke()
                        bottomSheet.dismiss()
                    },
                    minorLabel = getString(R.string.edocuments_cancel),
                    minorAction = { bottomSheet ->
                        action.invoke()
                        bottomSheet.dismiss()
                    }
                )
            ).show()
        } ?: createSimpleModalDialog(
            context = this,
            title = title.resolve(this),
            message = message.resolve(this),
            buttons = DialogButtons.Single(
                label = positiveLabel.resolve(this),
                action = { bottomSheet ->
                    positiveAction?.invoke()
                    bottomSheet.dismiss()
                }
            ),
        ).show()
    }

    override fun showLoading() {
        binding.progressBar.showLoading()
    }

    /**
     * Delegates to the base activity's message dialog, passing both option objects unchanged.
     */
    override fun showErrorMessage(messageOptions: MessageOptions, actionOptions: ActionOptions) =
        showMessageDialog(messageOptions, actionOptions)

    override fun hideLoading() {
        binding.progressBar.hide()
    }

    /**
     * With null, setResult is skipped, so the caller sees the platform default RESULT_CANCELED
     * unless a result was set earlier.
     */
    override fun finishWithResult(resultCode: Int?) {
        resultCode?.let { setResult(it) }
        finish()
    }

    /**
     * Not part of the View contract. It is a public entry point that lets other code trigger a
     * load on the presenter.
     */
    fun requestLoadSettings() {
        presenter.loadSettings()
    }

    /**
     * Refreshes one switch item in place instead of replacing the whole list as showSettings does.
     */
    override fun addSubscriptionItem(item: SubscriptionSwitchItemAdapter) {
        settingsAdapter.refreshSwitchItem(item)
    }

    /**
     * setContentView must come first so the toolbar and recycler view belong to the displayed
     * hierarchy before they are configured.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.edocuments_settings_title)
        setupToolbar(true, true)

        binding.recyclerView.apply {
            adapter = settingsAdapter
            setup()
        }
    }
}
