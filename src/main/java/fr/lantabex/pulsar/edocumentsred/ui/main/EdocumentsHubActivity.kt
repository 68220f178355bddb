/*
 * Shows the e-documents hub screen, which lists feature entries taken from the view model's state
 * and opens another screen when one is tapped. onCreateComplete sets the layout and toolbar,
 * subscribes to states and effects, and only then calls viewModel.start(), so the menu state that
 * start produces reaches the observers registered before it. A tap goes through
 * performNavigationChoice to the view model, which answers with an effect that this activity turns
 * into an Intent for the matching activity. A DisplayComingSoon state shows the coming-soon
 * destination through the shared navigation router instead of a list.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsHubActivityBinding
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.contracts.ContractsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents.DocumentsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.main.adapter.EDocumentHubItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainActivity
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.ui.recyclerview.setup
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class EdocumentsHubActivity : MviActivity() {

    override val hasToolbar = true
    override val containerId = R.id.edocuments_hub_container

    private val viewModel: EdocumentsHubViewModel by viewModel()

    /**
     * Built on first access, which is setContentView in onCreateComplete; the NONE mode skips
     * locking, so the binding must only be read from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        EdocumentsHubActivityBinding.inflate(layoutInflater)
    }

    private fun performNavigationChoice(item: EdocumentsFeatures) {
        viewModel.handleNavigationChoice(item)
    }

    private fun initMenu(menuItems: List<EdocumentsFeatures>) {
        // Each feature becomes one adapter row; a feature with no title or description resource
        // gets an empty string, not a crash.
        val adapters = menuItems.map { file ->
            val uiItem = EdocumentHubUIItem(
                file.drawableResource,
                file.titleResource?.let { titleRes -> getString(titleRes) }.orEmpty(),
                file.descriptionResource?.let { subtitleRes -> getString(subtitleRes) }.orEmpty(),
                file
            )
            EDocumentHubItemAdapter(uiItem, this::performNavigationChoice)
        }
        // Every InitMenu state installs a new adapter built from its own items instead of updating
        // the previous list.
        binding.recyclerViewEDocumentsMenuItem.adapter = GenericRecyclerViewAdapter(adapters)
        binding.recyclerViewEDocumentsMenuItem.setup()
    }

    private fun displayComingSoon() {
        navigationRouter.navigate(this, NavigationKey.COMING_SOON)
    }

    override fun onPrepare() {
        defaultPrepare()
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, false)
        // Only the two states are handled here; navigation to the feature screens comes through
        // effects, not states.
        observeState(viewModel) { state ->
            when (state) {
                is EdocumentsHubState.InitMenu -> initMenu(state.items)
                is EdocumentsHubState.DisplayComingSoon -> displayComingSoon()
            }
        }

        observeEffect(viewModel) { effect ->
            when (effect) {
                is EdocumentsHubEffect.GoToDocuments -> startActivity(
                    Intent(this, DocumentsMainActivity::class.java)
                )
                is EdocumentsHubEffect.GoToRibIbans -> startActivity(
                    Intent(this, RibIbanMainActivity::class.java)
                )
                is EdocumentsHubEffect.GoToContracts -> startActivity(
                    Intent(this, ContractsMainActivity::class.java)
                )
            }
        }

        // Called last, after both observers are registered.
        viewModel.start()
    }
}
