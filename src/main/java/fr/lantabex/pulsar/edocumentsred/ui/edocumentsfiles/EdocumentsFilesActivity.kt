/*
 * Abstract screen that lists e-documents, narrows them with universe and year chips, and acts as
 * the passive view of a presenter. Subclasses supply the repository, the person use case, the
 * person-tile flag and the tag rules, and the first three are handed to the presenter when it is
 * injected. Chip taps are sent to the presenter, which calls back into the view methods here to
 * fill the list, toggle the loader or empty state, and open or share a PDF. On legacy storage,
 * saving a document waits for the write permission, and activity results are passed back to the
 * presenter as bare result codes.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.bindChips
import fr.lantabex.pulsar.edocumentsred.configuration.reinitializeScrollPosition
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsFilesActivityBinding
import fr.lantabex.pulsar.edocumentsred.domain.EdocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsOpeningType
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsUniverse
import fr.lantabex.pulsar.edocumentsred.domain.repository.EdocumentsFilesRepositoryImpl
import fr.lantabex.pulsar.sdk.utils.buildversion.AndroidBuildVersion
import fr.lantabex.pulsar.sdk.utils.extension.android.getStorageDirectory
import fr.lantabex.pulsar.sdk.utils.extension.android.openFileInViewer
import fr.lantabex.pulsar.sdk.utils.extension.android.shareFileWithChooser
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.recyclerview.setupLinearLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import java.io.File
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The tag rules are strings sent through tagManager on page load, chip selection, reading and
 * sharing; the share rule may be null, and then no share tag is sent.
 */
internal abstract class EdocumentsFilesActivity(
    private val personTileTitleRes: Int,
    private val titleRes: Int,
    val edocumentInformationTileIcon: Int,
    private val categoryTagRule: String,
    private val readEdocumentTagRule: String,
    private val shareEdocumentTagRule: String? = null,
    private val pageLoadTagRule: String
) : MvpActivityRed<EdocumentsFilesContract.View, EdocumentsFilesContract.Presenter>(), EdocumentsFilesContract.View {

    /**
     * The binding is created on first access, which is the setContentView call in initView; the
     * lazy mode takes no lock, so the binding must only be touched from one thread.
     */
    protected val binding by lazy(LazyThreadSafetyMode.NONE) { EdocumentsFilesActivityBinding.inflate(layoutInflater) }

    private val buildVersion: AndroidBuildVersion by inject()

    abstract val repository: EdocumentsFilesRepositoryImpl

    abstract val isPersonTileRequired: Boolean

    abstract val personUseCase: EdocumentsPersonUseCase

    /**
     * Koin's inject is lazy, so the parameters are read on first use of the presenter; by then the
     * subclass must have initialised repository, isPersonTileRequired and personUseCase, or the
     * presenter would receive unset values.
     */
    override val presenter: EdocumentsFilesContract.Presenter by inject {
        parametersOf(
            repository,
            isPersonTileRequired,
            edocumentInformationTileIcon,
            personUseCase
        )
    }

    /**
     * Passed to the presenter on each checkStoragePermission call, so a subclass must set it to
     * the wanted mode before that call.
     */
    protected var openingType = EdocumentsOpeningType.READ_FILE

    private val adapter = GenericRecyclerViewAdapter<Any>()

    /**
     * Registered while the activity is being constructed, because the Activity Result API rejects
     * registration after the activity has started; only the result code reaches the presenter, and
     * the returned intent is dropped.
     */
    protected val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        presenter.onActivityResult(activityResult.resultCode)
    }

    /**
     * The content view is set first because the toolbar and the configureUI step read views from
     * the binding; the page load tag is sent on every initView call.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        configureUI()
        setupRecyclerViewForRecentEdocuments()
        tagManager.sendTag(pageLoadTagRule)
    }

    private fun configureUI() {
        with(binding) {
            toolbar.title = getString(titleRes)
            // Hidden at start; setYearFilterEnabled(true) shows this icon again and makes the tile
            // clickable.
            filesSection.personTile.labelDetail.icon.isGone = true
        }
    }

    private fun setupRecyclerViewForRecentEdocuments() = with(binding.filesSection.edocumentInformationList) {
        adapter = this@EdocumentsFilesActivity.adapter
        setupLinearLayoutManager()
    }

    override fun setFilterValues(universes: List<EdocumentsUniverse?>, years: List<String>) {
        // Nulls are dropped before the chips are built, so a chip's index always points into the
        // same filtered list that the callback reads.
        fillUniversesSelector(universes.filterNotNull())
        fillYearsSelector(years)
    }

    private fun fillUniversesSelector(universes: List<EdocumentsUniverse>) {
        // The labels are built from the same list as the chips, so universes[index] and
        // universeLabels[index] match; the presenter gets the exact text shown on the tapped chip.
        val universeLabels = universes.map { universe -> universe.label.interpret(this) }
        binding.filesSection.universeCategories.bindChips(universeLabels, 0) { index, _ ->
            presenter.onUniverseSelected(universes[index], universeLabels[index], categoryTagRule)
        }
    }

    private fun fillYearsSelector(years: List<String>) {
        binding.filesSection.yearCategories.bindChips(years, 0) { index, _ ->
            presenter.onYearSelected(years[index], categoryTagRule)
        }
    }

    override fun setYearFilterVisible(isVisible: Boolean) {
        binding.filesSection.yearCategoriesContainer.isVisible = isVisible
    }

    override fun setYearFilterEnabled(isEnabled: Boolean) {
        with(binding.filesSection.personTile) {
            labelDetail.icon.isVisible = isEnabled
            if (isEnabled) {
                container.setOnClickListener { presenter.onInfoClicked() }
            } else {
                container.setOnClickListener(null)
            }
        }
    }

    override fun setResetButtonVisible(isVisible: Boolean) {
        binding.filesSection.edocumentsWebView.isVisible = isVisible
    }

    override fun setPersonName(name: String) {
        with(binding.filesSection.personTile.labelDetail) {
            label.setText(personTileTitleRes)
            detail.text = name
        }
    }

    override fun setEdocumentItems(items: List<Any>) {
        with(binding.filesSection.edocumentInformationList) {
            // Items that are not ItemAdapter are silently dropped; for example, three items with
            // one plain string give two rows. The list is made visible even when nothing is left
            // to show.
            this@EdocumentsFilesActivity.adapter.setItems(items.filterIsInstance<ItemAdapter<*>>())
            isVisible = true
        }
    }

    override fun openFile(file: File) {
        // The tag is sent before the viewer is launched, so it is counted even when no app can
        // open PDFs and the error dialog appears instead.
        tagManager.sendTag(readEdocumentTagRule)
        try {
            openFileInViewer(file, "application/pdf")
        } catch (e: ActivityNotFoundException) {
            showErrorDialog(R.string.edocuments_open_error_title, R.string.edocuments_no_application_found)
        }
    }

    protected fun checkStoragePermission(context: Context, eDocumentInformation: EdocumentInformation) {
        // Older Android versions need the write permission to save into the downloads folder
        if (buildVersion.isLegacyExternalStorage()) {
            withPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                rationale(
                    R.string.edocuments_storage_permission_title,
                    R.string.edocuments_storage_permission_message,
                    false
                )
                onGranted { presenter.openEdocumentFile(eDocumentInformation, context.getDownloadsDirectory(), openingType) }
            }
        } else {
            presenter.openEdocumentFile(eDocumentInformation, context.getDownloadsDirectory(), openingType)
        }
    }

    private fun Context.getDownloadsDirectory(): File = this.getStorageDirectory(Environment.DIRECTORY_DOWNLOADS)

    override fun shareFile(file: File) {
        // As with opening, the share tag is sent before the chooser is attempted.
        shareEdocumentTagRule?.let { tagManager.sendTag(it) }
        try {
            shareFileWithChooser(
                file,
                "application/pdf",
                R.string.edocuments_share_title,
                R.string.edocuments_share_text
            )
        } catch (e: ActivityNotFoundException) {
            showErrorDialog(R.string.edocuments_share_error_title, R.string.edocuments_no_application_found)
        }
    }

    override fun showResetMessage() {
        binding.filesSection.yearCategories.check(0)
        binding.filesSection.yearCategoriesContainer.reinitializeScrollPosition()
    }

    override fun clearSelectedYear() {
        binding.filesSection.universeCategories.check(0)
        binding.filesSection.universeCategoriesContainer.reinitializeScrollPosition()
    }

    override fun showEmptyState() = with(binding.filesSection.emptyEdocumentInformationListText) {
        isVisible = true
    }

    override fun clearSearchState() = with(binding.filesSection) {
        // Hides both the list and the empty text; setEdocumentItems and showEmptyState each make
        // their own view visible again.
        edocumentInformationList.isGone = true
        emptyEdocumentInformationListText.isGone = true
    }

    override fun showLoader() {
        binding.loader.showLoading(getString(R.string.edocuments_loading))
    }

    override fun hideLoader() {
        binding.loader.hideLoading()
    }

    /**
     * Shared by openFile, shareFile and the presenter to show a modal built from a title and a
     * message resource.
     */
    override fun showErrorDialog(title: Int, message: Int) {
        this.simpleModalDialog(title, message).show()
    }
}
